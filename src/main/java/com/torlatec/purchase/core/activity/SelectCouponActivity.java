/*
 * Lists the coupons that can be applied to an order and returns the chosen coupon id and amount,
 * or empty strings when the user declines a coupon. initData reads the shop id and the caller's
 * coupon_id and order amount from the "bundle" extra, then posts message 1, whose handler issues
 * request 774. onDataSuccess replaces the list with the response. A non-list reply or
 * onDataFailure switches the StateLayout to its error view, from which setOnErrorClick retries.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.SelectCouponAdapter;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Coupon2;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_select_coupon)
public class SelectCouponActivity extends BaseActivity implements StateLayout.ClickListener, AdapterView.OnItemClickListener, ResponseCallBack {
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
	private SelectCouponAdapter adapter;
	private List<Coupon2> list;
	private String coupon_id;
	private String shop_id;
	private String amount;//订单金额
	
	private final String USECOUPON="http://api.store.example/coupon/apply/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		shop_id=UserHelper.init(this).getUserInfo().getShop_id();
		operate.setVisibility(View.VISIBLE);
		operate_text.setText("取消使用");
		coupon_id=getIntent().getBundleExtra("bundle").getString("coupon_id");
		amount=getIntent().getBundleExtra("bundle").getString("amount");
		title.setText("使用优惠劵");
		listView.setScrollingWhileRefreshingEnabled(false);
		// Pulling is disabled, so the whole list arrives in one request with no paging and no
		// refresh animation to complete.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		list=new ArrayList<Coupon2>();
		adapter=new SelectCouponAdapter(this);
		adapter.setList(list);
		adapter.setCoupon_id(coupon_id);
		listView.setAdapter(adapter);
		handler.sendEmptyMessage(1);
		baseLayout.setListener(this);
	}
	
	@OnClick(R.id.operate)
	public void operateClick(View view){
		Intent data=new Intent();
		// The operate button opts out: it still returns RESULT_OK, but with empty coupon_id and
		// amount, so the caller receives an empty id in place of a coupon.
		data.putExtra("coupon_id", "");
		data.putExtra("amount", "");
		setResult(RESULT_OK,data);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data=new Intent();
		// position runs one above the list index, so position 1 is the first coupon.
		data.putExtra("coupon_id", list.get(position-1).getCoupon_id());
		data.putExtra("amount", list.get(position-1).getAmount());
		setResult(RESULT_OK, data);
		finish();
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// The order amount goes as a query parameter after the shop id.
				RequestHelper.init().executeRequest(SelectCouponActivity.this, 774, USECOUPON+shop_id+"?amount="+amount, SelectCouponActivity.this);
				break;
			}
		};
	};

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case 774:
			if(object instanceof List){
				baseLayout.showContent();
				// Each response replaces the list outright, since there is no paging.
				list.clear();
				list.addAll((List)object);
				if (list.size() > 0) {
					baseLayout.showContent();
					adapter.notifyDataSetChanged();
				}else{
					baseLayout.showEmpty("暂无可用优惠劵");
				}
			}else{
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
		LoadingDialog.closeLoading();
		ToastUtil.show(SelectCouponActivity.this, getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		// Shows the loading view first, then re-sends the same request unchanged.
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);
	}
}
