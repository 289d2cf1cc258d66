/*
 * Shows a shop's orders in a pull-to-refresh expandable list, filtered by a status chosen from an
 * intent extra or a row of radio tabs. The fields offset (page index) and status are shared state.
 * Tab changes, pulls, error-layout taps and detail-screen returns all set them and then post
 * message 1 or 2 to the handler, which builds the request URL from them. Results come back through
 * onDataSuccess or onDataFailure with action 280, which either replace or extend the list and
 * switch the StateLayout between content, empty and error.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.OrderAdapter;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Order;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for refresh, tab, list-click, error-layout and network callbacks, so
 * every request result returns to this activity.
 */
@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ExpandableListView>, RadioGroup.OnCheckedChangeListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, StateLayout.ClickListener, ResponseCallBack {
	// 订单
	private final String ORDER = "http://api.shop.example/order/";
	// 上/下拉刷新ListView
	@ViewInject(R.id.listView)
	PullToRefreshExpandableListView listView;
	// 请求类型
	@ViewInject(R.id.radioGroup)
	RadioGroup radioGroup;
	// 请求状态
	@ViewInject(R.id.radioGroup2)
	RadioGroup radioGroup2;
	// 抬头
	@ViewInject(R.id.title)
	TextView title;
	/**
	 * Tabs for statuses 1 to 3, which are checked programmatically so that onCheckedChanged fires
	 * and issues the request.
	 */
	@ViewInject(R.id.radioButton2)
	RadioButton radioButton2;
	@ViewInject(R.id.radioButton3)
	RadioButton radioButton3;
	@ViewInject(R.id.radioButton4)
	RadioButton radioButton4;
	// 基础布局
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	// ListView适配器
	private OrderAdapter adapter;
	// 订单列表
	private List<Order> list;
	// 上下拉获取标示
	private int offset;
	// 店铺id
	private String shop_id;
	// 切换标示
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		/** 注入控件 */
		ViewUtils.inject(this);

		initData();
	}

	@Override
	protected void initData() {
		/** 显示标题 */
		title.setText("订单管理");
		/** 获取商铺ID */
		shop_id = UserHelper.init(this).getUserInfo().getShop_id();
		/** 对PullToRefreshListView进行基础配置 */
		listView.setScrollingWhileRefreshingEnabled(false);
		// BOTH enables pull-down from the header and pull-up from the footer, which onRefresh
		// tells apart with isHeaderShown.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		listView.setOnRefreshListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		/** ListView适配器 */
		list = new ArrayList<Order>();
		adapter = new OrderAdapter(this);
		adapter.setList(list);
		listView.getRefreshableView().setAdapter(adapter);
		/** 对ListView进行配置 */
		listView.getRefreshableView().setOnChildClickListener(this);
		listView.getRefreshableView().setOnGroupClickListener(this);
		listView.getRefreshableView().setGroupIndicator(null);

		// The status is kept as a string because it is appended straight into the query, so extra
		// 2 becomes "2".
		status = getIntent().getIntExtra("status", 0) + "";
		/** StateLayout点击事件处理，获取数据失败时布局点击事件 */
		baseLayout.setListener(this);

		offset = 0;

		/** Radio选择 */
		switch (getIntent().getIntExtra("status", 0)) {
		// Status 0 posts its request directly, while cases 1 to 3 rely on setChecked firing
		// onCheckedChanged to send theirs. No listener is set on radioGroup2, so checking its
		// child only mirrors the selection.
		case 0:
			handler.sendEmptyMessage(1);
			((RadioButton) radioGroup2.getChildAt(0)).setChecked(true);
			break;
		case 1:
			radioButton2.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			break;
		case 3:
			radioButton4.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			status = intent.getIntExtra("status", 0) + "";
			offset = 0;
			/** Radio选择 */
			switch (intent.getIntExtra("status", 0)) {
			case 0:
				// RadioGroup.check does not notify the listener when the id is already checked, so
				// the request is sent by hand in that case.
				if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton1) {
					handler.sendEmptyMessage(1);
					((RadioButton) radioGroup2.getChildAt(0)).setChecked(true);
				} else {
					radioGroup.check(R.id.radioButton1);
				}
				break;
			case 1:
				radioButton2.setChecked(true);
				break;
			case 2:
				radioButton3.setChecked(true);
				break;
			case 3:
				radioButton4.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 返回键点击事件
	 * 
	 * @param view
	 */
	@Override
	public void backClick(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 返回键被点击时该函数被调用
	 */
	@Override
	public void onBackPressed() {
		backClick(null);
	}

	/**
	 * 上下拉事件处理
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// A header pull reloads the first page with a loading dialog. A footer pull advances the
		// page, so with offset 2 the query asks for offset=20.
		if (refreshView.isHeaderShown()) {
			offset = 0;
			handler.sendEmptyMessage(2);
		} else {
			offset++;
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 切换按钮点击处理事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButton1:
			((RadioButton) radioGroup2.getChildAt(0)).setChecked(true);
			status = 0 + "";
			break;
		case R.id.radioButton2:
			((RadioButton) radioGroup2.getChildAt(1)).setChecked(true);
			status = 1 + "";
			break;
		case R.id.radioButton3:
			((RadioButton) radioGroup2.getChildAt(2)).setChecked(true);
			status = 2 + "";
			break;
		case R.id.radioButton4:
			((RadioButton) radioGroup2.getChildAt(3)).setChecked(true);
			status = 3 + "";
			break;
		default:
			break;
		}

		// Any tab change restarts at page 0 and empties the list before the request, so stale
		// orders of the old status never show.
		offset = 0;
		list.clear();
		adapter.notifyDataSetChanged();
		handler.sendEmptyMessage(1);
	}

	/**
	 * ListView点击事件
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Bundle bundle = new Bundle();
		// Only the group index picks the order, so every child row of a group opens the same order
		// detail.
		bundle.putString("order_id", list.get(groupPosition).getOrder_id());
		ActivityHelper.init(this).startActivityForResult(OrderDetailedActivity.class, bundle, 257);
		return true;
	}

	/**
	 * ListView点击事件
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		// Consuming the click keeps groups from collapsing, since onDataSuccess expands them all.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 257 is the request code used in onChildClick. A RESULT_OK return from the detail
			// screen reloads page 0.
			case 257:
				baseLayout.showLoading();
				offset = 0;
				handler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 数据获取成功时处理方法
	 */
	@Override
	public void onDataSuccess(int action, int from, Object object) {
		listView.onRefreshComplete();
		if (object instanceof List<?>) {
			switch (action) {
			case 280:
				// Page 0 replaces the list and later pages append to it. An empty later page adds
				// nothing and shows a toast.
				if (offset == 0) {
					list.clear();
				} else if (((List<Order>) object).size() < 1) {
					ToastUtil.show(this, "暂无更多数据");
				}
				list.addAll((List<Order>) object);
				if (list.size() > 0) {
					// Re-setting the adapter rebuilds the groups, and each one is then expanded so
					// that all order children are visible.
					listView.getRefreshableView().setAdapter(adapter);
					for (int i = 0; i < list.size(); i++) {
						listView.getRefreshableView().expandGroup(i);
					}
					if (offset != 0) {
						// After loading more, selection jumps to the last group.
						listView.getRefreshableView().setSelectedGroup(list.size() - 1);
					}
					baseLayout.showContent();
				} else {
					baseLayout.showEmpty("暂无订单数据");
				}
				break;

			default:
				break;
			}
		} else {
			// Any result that is not a List is treated as a failure.
			baseLayout.showError();
		}
		LoadingDialog.closeLoading();
	}

	/**
	 * 数据获取失败时处理方法
	 */
	@Override
	public void onDataFailure(int action, String error) {
		baseLayout.showError();
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

	/**
	 * StateLayout中，获取失败点击事件处理方法
	 */
	@Override
	public void setOnErrorClick() {
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);
	}

	// 主要处理上下拉事件请求方法
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With shop "s", offset 1 and status "2", the URL is ORDER +
			// "s?limit=10&offset=10&status=2".
			case 1:
				RequestHelper.init().executeRequest(OrderActivity.this, 280,
						ORDER + shop_id + "?limit=" + 10 + "&offset=" + (offset * 10) + "&status=" + status,
						OrderActivity.this);
				break;
			case 2:
				RequestHelper.init().executeRequest(OrderActivity.this, 280,
						ORDER + shop_id + "?limit=" + 10 + "&offset=" + 0 + "&status=" + status, OrderActivity.this);
				// Only the pull-down reload opens the blocking dialog, and both result callbacks
				// close it.
				LoadingDialog.shwoLoading(OrderActivity.this, null);
				break;
			}
		}
	};
}
