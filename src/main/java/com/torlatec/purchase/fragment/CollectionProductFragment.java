/*
 * Shows the current shop's collected products in a one-column pull-to-refresh grid, loaded ten at
 * a time. initView builds the list and adapter, resets offset and posts message 1. Later pulls go
 * through onRefresh, which sets offset and posts message 2. The handler turns offset into the
 * request query and shows the loading dialog. onDataSuccess or onDataError then ends the pull
 * animation, merges the data or shows the tip panel, and closes the dialog. A RESULT_OK return
 * from the detail screen reloads from the first page, and onStop cancels requests tagged with this
 * fragment.
 */
package com.torlatec.purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductGridAdapter;
import com.torlatec.purchase.adapter.ProductGridAdapter.Type;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.bean.Product;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.ProductDetailedActivity;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 商品収集界面
 */
public class CollectionProductFragment extends BaseFragment implements
		DataCallBack, OnRefreshListener<GridView>, OnItemClickListener {

	@ViewInject(R.id.gridView)
	PullToRefreshGridView gridView;
	private ProductGridAdapter adapter;
	/**
	 * Base path only; the handler appends the shop id and the paging query to it.
	 */
	private final String COLLECTIONPRODUCT = "http://api.store.example/shop/collect/product/";
	/**
	 * Page index, not item count: the query sends offset * 10, so offset 2 requests
	 * limit=10&offset=20.
	 */
	private int offset;
	/**
	 * The adapter holds this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<Product> productList;
	@ViewInject(R.id.tip)
	RelativeLayout tip;
	@ViewInject(R.id.tip_logo)
	ImageView tip_logo;
	@ViewInject(R.id.tip_message)
	TextView tip_message;

	/**
	 * Both cases build the same URL and differ only in the boolean third argument to getData.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 初始化数据
				GetDataHelper.getData(
						CollectionProductFragment.this,
						261,
						false,
						COLLECTIONPRODUCT
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id() + "?limit=" + 10
								+ "&offset=" + offset * 10,
						CollectionProductFragment.this);
				break;
			case 2:
				// 下拉刷新或上拉加载
				GetDataHelper.getData(
						CollectionProductFragment.this,
						261,
						true,
						COLLECTIONPRODUCT
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id() + "?limit=" + 10
								+ "&offset=" + offset * 10,
						CollectionProductFragment.this);
				break;
			}
			// The dialog is shown for every message, including an unmatched what; both data
			// callbacks close it.
			LoadingDialog.shwoLoading(getActivity(), null);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dropping requests tagged with this fragment keeps callbacks from touching the views
		// after the fragment has stopped.
		RequestManager.cancelAll(this);
	}

	@Override
	public void initView(View v) {
		ViewUtils.inject(CollectionProductFragment.this, v);
		gridView.setScrollingWhileRefreshingEnabled(false);
		// BOTH enables the header pull and the footer pull; onRefresh tells them apart with
		// isHeaderShown.
		gridView.setMode(Mode.BOTH);
		gridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		gridView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		gridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		gridView.setOnRefreshListener(CollectionProductFragment.this);
		gridView.setOnItemClickListener(CollectionProductFragment.this);
		adapter = new ProductGridAdapter(getActivity());
		productList = new ArrayList<Product>();
		// One column plus the LINE_ONE adapter type makes the grid look like a list.
		gridView.getRefreshableView().setNumColumns(1);
		adapter.setType(Type.LINE_ONE);
		adapter.setList(productList);
		gridView.setAdapter(adapter);
		// Set before the first request so onDataSuccess treats it as a fresh load and clears the
		// list.
		offset = 0;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// A header pull restarts at page 0, so the next success replaces the list; a footer pull
		// advances one page, e.g. from 0 to 1, which requests offset=10.
		if (gridView.isHeaderShown()) {
			offset = 0;
			handler.sendEmptyMessage(2);
		} else {
			offset++;
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), ProductDetailedActivity.class);
		// The grid position is used directly as the index into productList.
		intent.putExtra("product_id",
				productList.get(position).getProduct_id());
		// Request code 257 is matched in onActivityResult, so an OK result from the detail screen
		// reloads the list.
		startActivityForResult(intent, 257);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK combined with request code 257 triggers a reload; any other result is
		// ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 257:
				offset = 0;
				handler.sendEmptyMessage(1);
				break;
			}
			break;
		}
	}

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		// Completing the refresh first stops the pull indicator even when the payload is not a
		// list.
		gridView.onRefreshComplete();
		if (object instanceof List<?>) {
			switch (type) {
			case 261:
				// On page 0 the old items are dropped; on a later page, an empty response only
				// shows the no-more-data toast and adds nothing.
				if (offset == 0)
					productList.clear();
				else if (((List<?>) object).size() < 1) {
					ToastUtil.show(getActivity(), "暂无更多数据");
				}
				productList.addAll((List<Product>) object);

				// If the list is empty after the merge, the grid is hidden and the
				// empty-collection tip is shown.
				if (productList.size() > 0) {

					adapter.notifyDataSetChanged();
					gridView.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);

				} else {
					gridView.setVisibility(View.GONE);
					tip.setVisibility(View.VISIBLE);
					tip_message.setText("暂无收藏记录\n快去收藏吧");
				}

				break;
			}
		} else {
			// A payload that is not a list is passed straight to the toast.
			ToastUtil.show(getActivity(), object);
		}
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int tag, String error) {
		// Only tag 261 swaps the grid for the retry tip; the dialog close, refresh completion and
		// toast run for any tag.
		if (tag == 261) {

			gridView.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip_message.setText("点击屏幕，重新加载 …");
		}
		LoadingDialog.closeLoading();
		gridView.onRefreshComplete();
		ToastUtil.show(getActivity(), "连接服务器失败，请检查网络连接");
	}

}
