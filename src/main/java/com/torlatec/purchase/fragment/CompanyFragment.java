/*
 * Lists suppliers in a pull-to-refresh list, ten per page, with an extra query suffix kept in
 * fixed_parameter. A load starts when message 1 is posted with the suffix as obj; the handler
 * appends it to the URL and remembers it. Later pulls (message 2) and taps on the tip panel reuse
 * the stored suffix. onRefresh and tipClick set the page index before posting, onDataSuccess
 * replaces or extends companyList, and onDataError swaps in the retry tip. initView itself sends
 * no request.
 */
package com.torlatec.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyListAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Company;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.CompanyDetailedActivity;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.FloatingMenu;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 企业看单界面
 */

public class CompanyFragment extends BaseFragment implements
		OnRefreshListener<ListView>, OnItemClickListener, DataCallBack {
	// 列表
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	/**
	 * Page index; the request sends offset * 10 as the item offset.
	 */
	public int offset;
	private CompanyListAdapter adapter;
	private List<Company> companyList;
	@ViewInject(R.id.tip)
	RelativeLayout tip;
	@ViewInject(R.id.tip_logo)
	@SuppressWarnings("unused")
	ImageView tip_logo;
	@ViewInject(R.id.tip_message)
	TextView tip_message;
	/**
	 * Query suffix from the last message 1, concatenated directly after the offset value with no
	 * separator added.
	 */
	private String fixed_parameter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
	}

	@Override
	public void initView(View view) {
		ViewUtils.inject(CompanyFragment.this, view);
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(CompanyFragment.this);
		companyList = new ArrayList<Company>();
		adapter = new CompanyListAdapter(getActivity());
		adapter.setCompanyList(companyList);
		listView.setAdapter(adapter);
		offset = 0;
		FloatingMenu.getMenu(getActivity());
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (listView.isHeaderShown()) {
			offset = 0;
			handler.sendEmptyMessage(2);
		} else {
			offset++;
			handler.sendEmptyMessage(2);
		}
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Case 1 calls toString on msg.obj, so a message 1 must always carry a non-null obj.
			switch (msg.what) {
			case 1:
				// 初始化数据，msg.obj 为附加的查询参数
				GetDataHelper.getData(CompanyFragment.this,
						514, false, "http://api.store.example/shop/supplier"
								+ "?limit="
								+ 10 + "&offset=" + offset * 10 + msg.obj.toString(), CompanyFragment.this);
				// Stored after the URL is built, so later pulls and tip taps repeat the same
				// suffix.
				fixed_parameter = msg.obj.toString();
				break;

			case 2:
				// 下拉刷新或上拉加载
				GetDataHelper.getData(CompanyFragment.this,
						514, true, "http://api.store.example/shop/supplier"
								+ "?limit="
								+ 10 + "&offset=" + offset * 10 + fixed_parameter,
						CompanyFragment.this);
				break;
			}
			LoadingDialog.shwoLoading(getActivity(), null);
		}

	};

	@OnClick(R.id.tip)
	public void tipClick(View v) {
		offset = 0;
		// Removing queued message 1 instances leaves a single pending reload even after repeated
		// taps.
		handler.removeMessages(1);
		Message msg = new Message();
		msg.what = 1;
		// Resends the stored suffix, so a retry keeps the same query as the last load.
		msg.obj = fixed_parameter;
		handler.sendMessage(msg);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), CompanyDetailedActivity.class);
		intent.putExtra("factory_id",
				companyList.get(position - 1).getFactory_id());
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		listView.onRefreshComplete();
		if (object instanceof List<?>) {
			switch (type) {
			case 514:
				// On page 0 the list is replaced; on a later page, an empty response only shows
				// the no-more-data toast.
				if (offset == 0)
					companyList.clear();
				else if (((List<?>) object).size() < 1) {
					ToastUtil.show(getActivity(), "暂无更多数据");
				}
				companyList.addAll((List<Company>) object);

				if (companyList.size() > 0) {

					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);

				} else {
					listView.setVisibility(View.GONE);
					tip.setVisibility(View.VISIBLE);
					// The tip text invites a tap, which tipClick turns into a fresh page-0 load.
					tip_message.setText("暂无数据\n点击屏幕重新加载");
				}
				break;
			}
		} else {
			ToastUtil.show(getActivity(), object);

		}
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int tag, String error) {
		// Only tag 514 switches to the retry tip; the refresh completion, dialog close and toast
		// run for every tag.
		if (tag == 514) {
			listView.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip_message.setText("点击屏幕，重新加载 …");
		}
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();
		ToastUtil.show(getActivity(), "连接服务器失败，请检查网络连接");
	}
}
