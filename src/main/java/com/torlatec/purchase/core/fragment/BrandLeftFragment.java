/*
 * Loads the brand list once the view is created and shows it in a sticky-header list with a letter
 * index bar. initData builds the adapter over the shared list and posts message 1, whose handler
 * sends the request with action 784. onDataSuccess fills the list and switches the StateLayout
 * between content, empty and error. Tapping a brand opens ProductActivity with its id and name,
 * and the error view's retry posts message 1 again.
 */
package com.torlatec.purchase.core.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.BrandAdapter;
import com.torlatec.purchase.core.activity.ProductActivity;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.custom.indexbar.IndexBar;
import com.torlatec.purchase.custom.stickylistheaders.StickyListHeadersListView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Brand;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandLeftFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		IndexBar.IIndexBarFilter, ResponseCallBack, StateLayout.ClickListener {

	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.listView)
	StickyListHeadersListView listView;
	@ViewInject(R.id.index_bar)
	IndexBar indexBar;
	@ViewInject(R.id.preview)
	TextView preview;

	public final String BRAND = "http://api.shop.example/shop/brand/list";

	private BrandAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<Brand> list;

	/**
	 * With offset 0 a reply replaces the list and scrolls to the top; any other value appends and
	 * reports an empty page.
	 */
	private int offset;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_left, container,
				false);
		initData(this, view);
		return view;
	}

	@Override
	protected void initData() {
		list = new ArrayList<Brand>();
		adapter = new BrandAdapter(getActivity());
		adapter.setList(list);
		listView.setAreHeadersSticky(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		indexBar.setIndexBarFilter(this);
		baseLayout.setListener(this);
		handler.sendEmptyMessage(1);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RequestHelper.init().executeRequest(BrandLeftFragment.this,
						784, BRAND, BrandLeftFragment.this);
				break;

			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("brand_id", list.get(position).getBrand_id());
		// The brand name is passed on as the search keywords.
		bundle.putString("keywords", list.get(position).getBrand_name());
		ActivityHelper.init(getActivity()).startActivity(ProductActivity.class,
				bundle);
	}

	@Override
	public void filterList(float sideIndexY, int position, String previewText) {
		if (!TextUtils.isEmpty(previewText)) {
			preview.setVisibility(View.VISIBLE);
			preview.setText(previewText);
		} else {
			preview.setVisibility(View.GONE);
		}
		// Asks the adapter for the row of the touched letter; a result of -1 or less leaves the
		// list where it is.
		int selection = adapter.getLettersForPosition(previewText);
		if (selection > -1) {
			listView.setSelection(selection);
		}
	}

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case 784:
			// A List reply is data; any other object is taken as a message to show along with the
			// error view.
			if (object instanceof List<?>) {
				if (offset == 0) {
					list.clear();
				} else if (((List<?>) object).size() < 1) {
					ToastUtil.show(getActivity(), "暂无更多数据");
				}
				list.addAll((List<Brand>) object);
				if (list.size() > 0) {
					adapter.notifyDataSetChanged();
					if (offset == 0)
						listView.smoothScrollToPosition(0);
					baseLayout.showContent();
				} else {
					// Reached only when the list is still empty after adding, e.g. a first page
					// with no brands.
					baseLayout.showEmpty("暂无品牌信息");
				}
			} else {
				baseLayout.showError();
				ToastUtil.show(getActivity(), object);
			}
			break;
		}
	}

	@Override
	public void onDataFailure(int action, String error) {
		baseLayout.showError();
		ToastUtil.show(getActivity(),
				getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		// Shows the loading view before re-sending the same request used on start.
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);
	}

}
