/*
 * Shows the shop's collected companies as a paged pull-to-refresh list, ten entries per page.
 * Pulling down resets to page 0 and sends handler message 2, which reloads with a loading dialog.
 * Pulling up advances the page and sends message 1, which fetches at offset times ten. Results
 * come back to onDataSuccess under type 275, where page 0 replaces the list and later pages append
 * to it. The StateLayout switches between content, empty and error views, and its retry click
 * fetches the current page again.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyAdapter1;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Company;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: CollectCompanyActivity
 * @Description:收藏的公司
 */
@ContentView(R.layout.activity_collect_company)
public class CollectCompanyActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, ResponseCallBack,
		StateLayout.ClickListener { 
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout; // 总布局
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	private CompanyAdapter1 adapter;
	private List<Company> list;
	/**
	 * Page index rather than item index; requests multiply it by ten, e.g. offset 2 asks the
	 * server for offset=20.
	 */
	private int offset;//当前数据集坐标

	private String shop_id;

	public final String COLLECTCOMPANY = "http://api.purchase.example/shop/collect/factory/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		// Views are injected before initData, which uses title, listView and baseLayout
		// immediately.
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void initData() {
		title.setText("收藏的企业");
		// Read once here and reused in every request URL the handler builds.
		shop_id = UserHelper.init(this).getUserInfo().getShop_id();

		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		// 设置事件监听
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		
		list = new ArrayList<Company>();
		adapter = new CompanyAdapter1(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		
		// Starting at 0 makes the first response replace the list instead of appending.
		this.offset=0;
		
		// 状态空间事件监听
		baseLayout.setListener(this);
		
		// The first load goes through message 1, which shows no loading dialog; the
		// pull-to-refresh indicator and StateLayout cover that.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void backClick(View view) {
		this.setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.isHeaderShown()) {// 下拉
			offset=0;
			handler.sendEmptyMessage(2);
		} else {// 上拉
			// The page is advanced before message 1 is handled, so the queued request reads the
			// new offset, e.g. moving from 0 to 1 fetches offset=10.
			offset++;
			handler.sendEmptyMessage(1);
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle=new Bundle();
		// The click position is shifted by one before indexing, so the first row, position 1, maps
		// to list index 0.
		bundle.putString("factory_id",list.get(position-1).getFactory_id());
		ActivityHelper.init(this).startActivity(CompanyDetailedActivity.class,bundle);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataSuccess(int type,int from, Object obj) {
		// Every response stops the pull indicator and closes any loading dialog, whichever message
		// started it.
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();
		if (obj instanceof List<?>) {
			switch (type) {
			case 275:
				// Page 0 replaces the data; a later page that returns no items only shows a toast
				// and leaves the list as it was.
				if (offset == 0)// 刷新数据
					list.clear();
				else if (((List<?>) obj).size() < 1)
					ToastUtil.show(this, "暂无更多数据");

				list.addAll((List<Company>) obj);

				// An empty combined list switches to the empty view with its own message instead
				// of showing a blank list.
				if (list.size() > 0) {
					adapter.notifyDataSetChanged();
					baseLayout.showContent();
				} else {
					baseLayout.showEmpty("暂无收藏的公司");
				}
				break;
			}
		} else {
			// A non-list response is treated as an error and shows the error view.
			baseLayout.showError();
		}

	}

	@Override
	public void onDataFailure(int type,String obj) {
		listView.onRefreshComplete();
		baseLayout.showError();
		LoadingDialog.closeLoading();
		ToastUtil.show(this,getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		baseLayout.showLoading();
		// Retry fetches at the current offset through message 1 rather than resetting to page 0.
		handler.sendEmptyMessage(1);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://获取数据
				// Fetches the current page, e.g. offset 1 gives "…?&limit=10&offset=10".
				RequestHelper
						.init()
						.executeRequest(
								CollectCompanyActivity.this,
								275,
								COLLECTCOMPANY + shop_id
										+ "?&limit=10&offset="+(offset*10),
								CollectCompanyActivity.this);
				break;
			case 2://刷新数据
				// Always requests page 0, passes the extra value 8 and shows the loading dialog,
				// which onDataSuccess or onDataFailure closes.
				RequestHelper
						.init()
						.executeRequest(
								CollectCompanyActivity.this,
								8,
								275,
								COLLECTCOMPANY + shop_id
										+ "?&limit=10&offset=0",
								CollectCompanyActivity.this);
				LoadingDialog.shwoLoading(CollectCompanyActivity.this, null);
				break;
			}

		}
	};

}
