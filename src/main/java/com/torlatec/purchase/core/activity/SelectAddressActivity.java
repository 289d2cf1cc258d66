/*
 * Shows the shop's saved delivery addresses in a pull-to-refresh list and returns the tapped one
 * to the caller. initData reads the shop id and the caller's current consignee_id, sets up the
 * list and posts message 1. The handler turns messages 1 and 2 into request 514, and onDataSuccess
 * or onDataFailure then update the list and the StateLayout. Pulling down resets paging and posts
 * message 2, while pulling up advances the page and posts message 1, so offset is state shared by
 * onRefresh, the handler and onDataSuccess.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ConsigneeAdapter;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Consignee;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_select_address)
public class SelectAddressActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, StateLayout.ClickListener, ResponseCallBack {
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.operate)
	LinearLayout operate;
	@ViewInject(R.id.operate_text)
	TextView operate_text;

	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	private ConsigneeAdapter adapter;
	private List<Consignee> list;

	private final String CONSIGNEE = "http://api.store.example/shop/consignee/";
	/**
	 * Page counter, not a row count: requests send offset*10 with a limit of 10, so offset 2 asks
	 * for rows starting at 20.
	 */
	private int offset;
	private String shop_id;
	private String consignee_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		shop_id=UserHelper.init(this).getUserInfo().getShop_id();
		consignee_id=getIntent().getBundleExtra("bundle").getString("consignee_id");
		title.setText("选择收货地址");
		operate.setVisibility(View.VISIBLE);
		operate_text.setText("编辑");
		listView.setScrollingWhileRefreshingEnabled(false);
		// BOTH enables the header pull to reload and the footer pull for the next page; onRefresh
		// tells them apart with isHeaderShown.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false)
		.setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false)
		.setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false)
		.setReleaseLabel("释放立即刷新");
		listView.getLoadingLayoutProxy(false, true)
		.setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true)
		.setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(false, true)
		.setReleaseLabel("释放立即加载");
		listView.setOnRefreshListener(this);
		list=new ArrayList<Consignee>();
		adapter=new ConsigneeAdapter(this);
		adapter.setList(list);
		adapter.setConsignee_id(consignee_id);
		listView.setAdapter(adapter);
		offset=0;
		listView.setOnItemClickListener(this);
		// The first load uses message 1 with offset 0, so it fetches page one without opening the
		// loading dialog.
		handler.sendEmptyMessage(1);
		baseLayout.setListener(this);
	}
	
	@OnClick(R.id.operate)
	public void operateClick(View view){
		Bundle bundle=new Bundle();
		bundle.putInt("type", 1);
		// Both this and addClick use request code 257, so a RESULT_OK from the opened screen also
		// ends this one (see onActivityResult).
		ActivityHelper.init(this).startActivityForResult(AddressActivity.class, bundle, 257);
	}
	
	@OnClick(R.id.add)
	public void addClick(View view){
		Bundle bundle=new Bundle();
		bundle.putInt("address_num", list.size());
		bundle.putInt("type",1);
		ActivityHelper.init(this).startActivityForResult(AddAddressActivity.class, bundle, 257);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 257:
				// The child's data Intent is passed up unchanged, so the caller gets that screen's
				// extras rather than the ones onItemClick builds.
				setResult(RESULT_OK,data);
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Header pull resets to page 0 and uses message 2. Footer pull advances the page, e.g.
		// offset 1 becomes 2 and the next request starts at row 20.
		if(refreshView.isHeaderShown()){
			offset=0;
			handler.sendEmptyMessage(2);
		}
		else{
			offset++;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data=new Intent();
		// position runs one above the list index here, so position 1 reads list index 0.
		data.putExtra("consignee_id", list.get(position-1).getConsignee_id());
		data.putExtra("consignee", list.get(position-1).getConsignee());
		data.putExtra("mobile", list.get(position-1).getMobile());
		data.putExtra("address", list.get(position-1).getRegion()+" "+list.get(position-1).getAddress());
		setResult(RESULT_OK, data);
		finish();
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				RequestHelper.init().executeRequest(SelectAddressActivity.this, 514, CONSIGNEE+shop_id+"?&limit=10&offset="+offset*10, SelectAddressActivity.this);	
				break;
			case 2:
				// Reloads from row 0 whatever offset holds and opens the loading dialog, which
				// onDataSuccess or onDataFailure closes.
				RequestHelper.init().executeRequest(SelectAddressActivity.this, 8, 514, CONSIGNEE+shop_id+"?&limit=10&offset=0", SelectAddressActivity.this);
				LoadingDialog.shwoLoading(SelectAddressActivity.this,null);
				break;
			}
		};
	};

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		// Ends the pull animation first, so it stops on every response, including non-list ones.
		listView.onRefreshComplete();
		switch (action) {
		case 514:
			if(object instanceof List){
				// offset 0 means a first load or header refresh, so old rows are dropped; an empty
				// later page only triggers the no-more-data toast and leaves the list as it was.
				if(offset==0){
					list.clear();
				}else{
					if(((List)object).size()<1){
						ToastUtil.show(this, "暂无更多数据");
					}
				}
				list.addAll((List)object);
				// Because pages are appended, the empty view appears only when nothing has been
				// loaded at all.
				if (list.size() > 0) {
					baseLayout.showContent();
					adapter.notifyDataSetChanged();
				}else{
					baseLayout.showEmpty("暂无收货地址");
				}
			}else{
				// A non-list payload is shown as the error view, and the object itself is toasted.
				baseLayout.showError();
				ToastUtil.show(this, object);
			}
			break;
		}

		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int action, String error) {
		baseLayout.showError();
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();
		ToastUtil.show(SelectAddressActivity.this, getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		// Retry reuses message 1 with the current offset, so it re-requests the page last asked
		// for.
		handler.sendEmptyMessage(1);
	}
}
