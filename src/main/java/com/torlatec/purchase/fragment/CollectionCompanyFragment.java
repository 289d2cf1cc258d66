/*
 * Lists the companies the current shop has collected, ten per page, with pull-down to reload and
 * pull-up to load more. onRefresh and onActivityResult set the page index and post a message to
 * handler, which builds the request URL, starts GetDataHelper.getData with tag 774 and shows the
 * loading dialog. onDataSuccess or onDataError then update companyList, toggle the list and tip
 * views, and close the dialog.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyListAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.bean.Company;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.CompanyDetailedActivity;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionCompanyFragment extends BaseFragment implements DataCallBack,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private final String COLLECTIONCOMPANY = "http://api.shop-supply.example/shop/collect/factory/";
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	@ViewInject(R.id.tip)
	RelativeLayout tip;
	@ViewInject(R.id.tip_logo)
	ImageView tip_logo;
	@ViewInject(R.id.tip_message)
	TextView tip_message;

	/**
	 * Page index, not an item count: the request asks for offset * 10, so page 2 requests
	 * offset=20.
	 */
	private int offset;
	private List<Company> companyList;
	private CompanyListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company, container, false);

		initView(view);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels pending requests tagged with this fragment, the same tag passed to
		// GetDataHelper.getData.
		RequestManager.cancelAll(this);
	}

	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);

		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		companyList = new ArrayList<Company>();
		adapter = new CompanyListAdapter(getActivity());
		adapter.setCompanyList(companyList);
		listView.setAdapter(adapter);

		offset = 0;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A visible header means a pull-down, which restarts at page 0; otherwise a pull-up moves
		// to the next page before the same request is posted.
		if (listView.isHeaderShown()) {
			offset = 0;
			handler.sendEmptyMessage(2);
		} else {
			offset++;
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), CompanyDetailedActivity.class);
		// position is one ahead of the companyList index, hence position - 1; the request code
		// 0x101 comes back as 257 in onActivityResult.
		intent.putExtra("factory_id", companyList.get(position - 1).getFactory_id());
		startActivityForResult(intent, 0x101);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 257 equals 0x101, the request code from onItemClick; a RESULT_OK return reloads from
			// page 0 through message 1.
			case 257:
				offset = 0;
				handler.sendEmptyMessage(1);
				break;
			}
		}
	}

	/**
	 * Messages 1 and 2 both fetch the current page and differ only in the boolean passed to
	 * getData; every message, unknown ones included, shows the loading dialog after the switch.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x01:
				GetDataHelper.getData(CollectionCompanyFragment.this, 774, false, COLLECTIONCOMPANY
						+ BaseApplication.getInstance().getUserInfo().getShop_id() + "?limit=10&offset="
						+ offset * 10, CollectionCompanyFragment.this);
				break;
			case 0x02:
				GetDataHelper.getData(CollectionCompanyFragment.this, 774, true, COLLECTIONCOMPANY
						+ BaseApplication.getInstance().getUserInfo().getShop_id() + "?limit=10&offset="
						+ offset * 10, CollectionCompanyFragment.this);
				break;

			default:
				break;
			}
			LoadingDialog.shwoLoading(getActivity(), null);
		};
	};

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		// Ends the pull indicator first so it resets whatever the response holds.
		listView.onRefreshComplete();
		if (object instanceof List) {
			switch (type) {
			case 774:
				// Page 0 replaces the list; a later page is appended, and an empty later page only
				// adds a no-more-data toast.
				if (offset == 0) {
					companyList.clear();
				} else {
					if (((List<?>) object).size() < 1) {
						ToastUtil.show(getActivity(), "暂无更多数据");
					}
				}
				companyList.addAll((List<Company>) object);
				// Visibility is decided from the merged list, so an empty first page shows the tip
				// view with the empty-collection message.
				if (companyList.size() > 0) {
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					tip.setVisibility(View.VISIBLE);
					tip_message.setText("暂无收藏记录\n快去收藏吧");
				}
				break;

			default:
				break;
			}
		} else {
			// Any non-list result is passed to the toast as it is.
			ToastUtil.show(getActivity(), object);
		}
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int type, String error) {
		// Only the list request swaps in the tip view with a reload prompt; ending the refresh,
		// closing the dialog and the connection-failure toast happen for every type.
		if (type == 774) {
			listView.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip_message.setText("点击屏幕，重新加载 …");
		}
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();

		ToastUtil.show(getActivity(), "连接服务器失败，请检查网络连接");
	}
}
