/*
 * Shows the current shop's consignee records as a list that loads ten at a time, and lets the user
 * add or edit one in AddAddressActivity or delete one from a swipe menu. All network work goes
 * through the handler: message 1 (first load) and message 2 (pull refresh) fetch a page, and
 * message 3 deletes one record. Results come back through onDataSuccess or onDataError. The type
 * code sorts them: 769 for a list page and 256 for a delete. Two fields carry state between the
 * steps: offset holds the page index, and curr_position holds the row waiting to be deleted.
 * onStop cancels pending requests, and onRestart clears their spinners.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ConsigneeAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Consignee;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.swipeMenu.SwipeMenu;
import com.torlatec.purchase.swipeMenu.SwipeMenuCreator;
import com.torlatec.purchase.swipeMenu.SwipeMenuItem;
import com.torlatec.purchase.swipeMenu.SwipeMenuListView;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：收货地址管理Activity
 */
@ContentView(R.layout.activity_consignee_manage)
public class ConsigneeManageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, DataCallBack,
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	@ViewInject(R.id.title)
	TextView title;// 标题

	@ViewInject(R.id.listView)
	SwipeMenuListView listView;// 收货地址列表

	@ViewInject(R.id.scrollView)
	PullToRefreshScrollView scrollView;

	@ViewInject(R.id.operate)
	LinearLayout operate;// 添加按钮布局

	@ViewInject(R.id.operate_logo)
	ImageView operate_logo;// 添加按钮的图标

	@ViewInject(R.id.tip)
	RelativeLayout tip;// 提示布局

	@ViewInject(R.id.tip_message)
	TextView tip_message;

	@ViewInject(R.id.tip_logo)
	ImageView tip_logo;

	/**
	 * Handed to the adapter in initView. onDataSuccess clears it, appends to it or removes a row
	 * from it, then notifies the adapter so the rows redraw.
	 */
	private List<Consignee> list;// 收货地址列表数据源

	private ConsigneeAdapter adapter;

	/**
	 * Page index, not an item count: the request URL sends offset*10 with limit=10, so offset 2
	 * asks for items from 20 on. It is reset to 0 on pull-down and after an add or edit returns,
	 * raised on pull-up, and lowered again when a later page comes back empty.
	 */
	private int offset;// 偏移量

	/**
	 * Set by onMenuItemClick before the delete request is sent. Read by the 256 branch of
	 * onDataSuccess to remove that row once the server confirms.
	 */
	private int curr_position;// 当前点击的位置

	private final String CONSIGNEE = "http://api.shop.example/shop/consignee/";// 获取收货地址列表

	private final String CONSIGNEEDELETE = "http://api.shop.example/shop/consignee/delete/";// 删除收货地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);// 退出界面，终止当前的所有请求
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A request cancelled in onStop never answers, so its indicators end when the screen returns.
		scrollView.onRefreshComplete();
		LoadingDialog.closeLoading();
	}

	/**
	 * 方法说明：初始化
	 * 
	 */
	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		// Fills every @ViewInject field, so no view may be touched before this call.
		ViewUtils.inject(this);
		title.setText("收货地址管理");// 标题
		operate.setVisibility(View.VISIBLE);
		operate_logo.setBackgroundResource(R.drawable.add_icon);
		scrollView.setScrollingWhileRefreshingEnabled(false);// 刷新加载时不可再滚动
		// BOTH turns on pull-down and pull-up. onRefresh tells them apart with isHeaderShown.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// 下来刷新词条修改
		scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新");
		scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"释放立即刷新");
		// 上拉加载词条修改
		scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		scrollView.setOnRefreshListener(this);
		list = new ArrayList<Consignee>();
		adapter = new ConsigneeAdapter(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		offset = 0;
		listView.setOnMenuItemClickListener(this);
		listView.setMenuCreator(creator);
		listView.setOnItemClickListener(this);
		// Loads the first page (offset 0) as soon as the views are wired.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 方法说明：按钮点击返回
	 * 
	 * @param v
	 */
	@OnClick(R.id.back)
	public void backClick(View v) {
		finish();
	}

	/**
	 * 方法说明：添加收货地址按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.operate)
	public void operateClick(View v) {
		Intent intent = new Intent();
		// 已在栈顶时不重复创建
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(ConsigneeManageActivity.this, AddAddressActivity.class);
		// With no addresses loaded, the address_num extra is left out entirely rather than sent as
		// 0.
		if (list.size() > 0) {
			intent.putExtra("address_num", list.size());// 地址个数
		}
		// Adding and editing share request code 257, so either one returning OK reloads the list.
		startActivityForResult(intent, 257);
	}

	/**
	 * 方法说明：返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 257:// 添加收货地址返回
				// Reloads from page 0 so the result replaces the list.
				offset = 0;
				handler.sendEmptyMessage(1);
				break;

			default:
				break;
			}
		}
	}


	/**
	 * 内部类：发起加载列表或删除收货地址的网络请求
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Messages 1 and 2 build the same URL and differ only in the boolean passed to
			// getData. For example, offset 1 gives ".../consignee/<shop_id>?limit=10&offset=10".
			// Type 769 routes the reply to the list branch of the callbacks.
			case 1:
				// GetDataHelper 获得数据
				// 获得收货地址列表数据
				GetDataHelper.getData(ConsigneeManageActivity.this,
						769, false, CONSIGNEE
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id() + "?limit=10&offset="
								+ offset * 10, ConsigneeManageActivity.this);
				// This dialog is closed by onDataSuccess, by onDataError, or by onRestart after a
				// request is cancelled.
				LoadingDialog.shwoLoading(ConsigneeManageActivity.this, null);
				break;

			case 2:
				// GetDataHelper 获得数据
				GetDataHelper.getData(ConsigneeManageActivity.this,
						769, true, CONSIGNEE
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id() + "?limit=10&offset="
								+ offset * 10, ConsigneeManageActivity.this);
				LoadingDialog.shwoLoading(ConsigneeManageActivity.this, null);
				break;
			case 3:
				// 删除收货地址
				Map<String, String> map = new HashMap<String, String>();
				// msg.obj is the consignee id placed by onMenuItemClick. It must be non-null for
				// toString.
				map.put("consignee_ids", msg.obj.toString());// 收货地址编号群
				// Type 256 sends the reply to the delete branch of onDataSuccess.
				GetDataHelper.getData(ConsigneeManageActivity.this,
						256, true, CONSIGNEEDELETE
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id(),
						map, ConsigneeManageActivity.this);
				LoadingDialog.shwoLoading(ConsigneeManageActivity.this, "正在提交...");
				break;
			default:
				break;
			}
		};
	};
	
	 /**
	  * Each row gets one delete item, 90dp wide, with a red background. onMenuItemClick does not
	  * check the item index it receives.
	  */
	 SwipeMenuCreator creator = new SwipeMenuCreator() {
	        @Override
	        public void create(SwipeMenu menu) {
		   // create "delete" item
		   SwipeMenuItem deleteItem = new SwipeMenuItem(
		     ConsigneeManageActivity.this);
		   // set item background
		   deleteItem.setBackground(R.color.red);
		   // set item width
		   deleteItem.setWidth(CommonUtil.dip2pix(90));
		   // set a icon
		   deleteItem.setIcon(R.drawable.ic_delete);
		   // add to menu
		   menu.addMenuItem(deleteItem);
		  }
	 };

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		System.out.println("--->");
		// The position is saved before the request so that the success callback removes the same
		// row the user swiped.
		curr_position=position;
		Message msg =new Message();
		msg.what=3;
		msg.obj=list.get(position).getConsignee_id();
		handler.sendMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent =new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(ConsigneeManageActivity.this, AddAddressActivity.class);
		// Unlike the add button, this passes the tapped row's id, and it always passes
		// address_num.
		intent.putExtra("consignee_id", list.get(position).getConsignee_id());
		intent.putExtra("address_num", list.size());// 地址个数
		startActivityForResult(intent, 257);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down restarts at page 0. Pull-up asks for the next page. Both go through message 2.
		if (scrollView.isHeaderShown()) {
			offset = 0;
			handler.sendEmptyMessage(2);
		} else {
			++offset;
			handler.sendEmptyMessage(2);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		// Stops the pull indicator for every reply type, deletes included.
		scrollView.onRefreshComplete();
		switch (type) {
		case 256:
			// A Post reply means the delete went through, and the row is removed locally with no
			// reload. Any other object is shown as a toast.
			if (object instanceof Post) {
				ToastUtil.show(ConsigneeManageActivity.this, "删除收货地址信息成功");
				list.remove(curr_position);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(ConsigneeManageActivity.this, object);
			}
			break;
		case 769:
			// 收货地址列表异步加载成功后的回调
			if (object instanceof List<?>) {
				// Page 0 replaces the list. A later page appends, and an empty later page shows
				// "no more data" and steps the page index back.
				if (offset == 0) {
					list.clear();
				} else {
					// An empty later page steps offset back, so the next pull-up asks for the same
					// page again. For example, offset 2 returning nothing drops to 1, and the next
					// pull-up tries 2 once more.
					if (((List<Consignee>) object).size() < 1) {
						--offset;
						ToastUtil
								.show(ConsigneeManageActivity.this, "暂无更多数据");
					}
				}
				list.addAll((List<Consignee>) object);
				// The tip replaces the list only when nothing is loaded at all, which can only
				// happen after a page-0 load.
				if (list.size() > 0) {
					adapter.notifyDataSetChanged();
					scrollView.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				} else {
					scrollView.setVisibility(View.GONE);
					tip.setVisibility(View.VISIBLE);
					tip_message.setText("暂无收货地址\n点击右上角添加按钮添加地址");
				}
			} else {
				ToastUtil.show(ConsigneeManageActivity.this, object);
			}
			break;

		default:
			break;
		}

		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int type, String error) {
		// Only a failed list load swaps the list for the retry tip. A failed delete leaves the
		// list as it is.
		if (type == 769) {
			scrollView.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip_message.setText("点击屏幕，重新加载 …");
		}
		scrollView.onRefreshComplete();
		LoadingDialog.closeLoading();// 加载窗的关闭
		// Uses the R.string.error_tip text when the error string is empty.
		ToastUtil.show(ConsigneeManageActivity.this,
				CommonUtil.isEmpty(error) ? getResources().getString(R.string.error_tip) : error);
	}

}
