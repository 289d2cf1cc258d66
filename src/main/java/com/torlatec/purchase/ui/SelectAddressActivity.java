/*
 * Lists the user's shop addresses in pages of ten and returns the tapped one to the caller.
 * Loading goes through the handler: offset is the page index, pulls reset or advance it, and
 * onDataSuccess clears the list for page 0 before appending each response. A successful
 * AddAddressActivity result reloads from page 0. onDataError steps offset back after a failed
 * page.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ConsigneeAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Consignee;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址
 */
@ContentView(R.layout.activity_select_address)
public class SelectAddressActivity extends BaseActivity implements DataCallBack,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener{
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.operate)
	LinearLayout operate;
	@ViewInject(R.id.operate_logo)
	ImageView operate_logo;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	private ConsigneeAdapter adapter;
	private List<Consignee> list;
	/**
	 * Page index, not an item count; the request sends offset*10, so page 2 asks from item 20.
	 */
	private int offset;//偏移量
	private String consignee_id;
	/**
	 * The shop id and paging query are appended to this base in the handler.
	 */
	private final String CONSIGNEE = "http://api.vendor.example/shop/consignee/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		consignee_id = getIntent().getStringExtra("consignee_id");
		title.setText("选择收货地址");
		operate.setVisibility(View.VISIBLE);
		operate_logo.setBackgroundResource(R.drawable.add_icon);
		// Pulling works from both ends, and the list cannot scroll while a refresh runs; the
		// labels below are for the top and bottom indicators.
		listView.setScrollingWhileRefreshingEnabled(false); 
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		listView.setOnRefreshListener(this);
		list = new ArrayList<Consignee>();
		adapter = new ConsigneeAdapter(this);
		adapter.setList(list);
		// The caller's current consignee id is handed to the adapter along with the list.
		adapter.setConsignee_id(consignee_id);
		listView.setAdapter(adapter);
		offset = 0;
		listView.setOnItemClickListener(this);
		// Message 1 loads the first page with the third getData argument false; pull refreshes use
		// message 2 with true.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.back)
	public void backClick(View v){
		finish();
	}
	
	/**
	 * 添加
	 */
	@OnClick(R.id.operate)
	public void operateClick(View v){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(SelectAddressActivity.this, AddAddressActivity.class);
		// The current address count is sent only when at least one address is loaded.
		if(list.size() > 0){
			intent.putExtra("address_num", list.size());
		}
		startActivityForResult(intent, 257);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 257:
				// After a successful add, the list is loaded again from page 0.
				offset = 0;
				handler.sendEmptyMessage(1);
				break;

			default:
				break;
			}
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both messages request type 769, which onDataSuccess handles; they differ only in
				// the boolean passed to getData.
				GetDataHelper.getData(SelectAddressActivity.this, 769, false, CONSIGNEE+BaseApplication.getInstance().getUserInfo().getShop_id()+"?limit=10&offset="+offset*10, SelectAddressActivity.this);
				break;
			case 2:
				GetDataHelper.getData(SelectAddressActivity.this, 769, true, CONSIGNEE+BaseApplication.getInstance().getUserInfo().getShop_id()+"?limit=10&offset="+offset*10, SelectAddressActivity.this);
				break;
			default:
				break;
			}
			// The loading dialog is shown for every message, after the request is queued.
			LoadingDialog.shwoLoading(SelectAddressActivity.this, null);
		};
	};
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull from the top reloads page 0; a pull from the bottom requests the next page.
		if(listView.isHeaderShown()){//下拉刷新，只获取最新的数据
			offset = 0;
			handler.sendEmptyMessage(2);
		}else{//上拉加载更多
			offset++;
			handler.sendEmptyMessage(2);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// Row positions from the pull-to-refresh list are one past the index in list, so row 1 is
		// list.get(0). The address is joined as region, a space, then street address.
		data.putExtra("consignee_id", list.get(position-1).getConsignee_id());
		data.putExtra("consignee", list.get(position-1).getConsignee());
		data.putExtra("mobile", list.get(position-1).getMobile());
		data.putExtra("address", list.get(position-1).getRegion()+" "+list.get(position-1).getAddress());
		setResult(RESULT_OK,data);
		finish();
	}

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		// The refresh indicator and dialog are closed before the type check, so they end on any
		// response.
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();
		switch (type) {
		case 769:
			if(object instanceof List<?>){
				// Only page 0 replaces the list; later pages append, e.g. two full loads give 20
				// rows.
				if(offset == 0){
					list.clear();
				}
				list.addAll((List<Consignee>)object);
				adapter.notifyDataSetChanged();
			}else{//说明返回的是错误信息
				ToastUtil.show(this, object);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDataError(int type, String error) {
		// Stepping back keeps the next pull-up on the failed page, e.g. a failed page 3 leaves
		// offset 2 and the next pull asks for page 3 again; page 0 stays at 0.
		if(offset > 0){
			offset--;
		}
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();
		ToastUtil.show(this, CommonUtil.isEmpty(error) ? getResources().getString(R.string.error_tip):error);
	}
}
