/*
 * Drives the personal-centre tab, switching between a logged-out and a logged-in header depending
 * on whether the stored user has a shop id. Each onResume with a shop id fills in the company name
 * and phone and posts message 1, which requests the type 1026 order statistics for that shop. The
 * result is kept in statistics and shown as badge counts by setData. Click handlers open other
 * screens with a single-top intent and send logged-out users to the login screen, for result 2184,
 * before gated screens. onActivityResult updates the header when that login returns RESULT_OK.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.OrderStatistics;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.ConsigneeManageActivity;
import com.torlatec.purchase.ui.FeedbackActivity;
import com.torlatec.purchase.ui.LoginActivity;
import com.torlatec.purchase.ui.ModifyUserActivity;
import com.torlatec.purchase.ui.OrderManageActivity;
import com.torlatec.purchase.ui.SettingActivity;
import com.torlatec.purchase.ui.ShopActivity;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.volley.GetDataHelper;

/** 
 * @ClassName: MeFragment. 
 * @Description: 个人中心
 */
 
public class MeFragment extends BaseFragment implements DataCallBack{
	
	//统计订单
	private final static String ORDERSTATISTICS = "http://api.store.example/order/stat/";
	
	/**
	 * ViewUtils.inject in initView fills these fields. onResume and the callbacks use them, so
	 * inject must run in onCreateView first.
	 */
	@ViewInject(R.id.back) LinearLayout back;
	@ViewInject(R.id.title) TextView title;
	@ViewInject(R.id.linearLayout_nologin) LinearLayout linearLayout_nologin;
	@ViewInject(R.id.linearLayout_login) LinearLayout linearLayout_login;
	
	//公司信息
	@ViewInject(R.id.relativeLayout) RelativeLayout relativeLayout;
	@ViewInject(R.id.company_name) TextView company_name;
	@ViewInject(R.id.company_tel) TextView company_tel;
	
	//统计订单信息
	@ViewInject(R.id.order_statistics) LinearLayout order_statistics;
	@ViewInject(R.id.pending_payment_num) TextView pending_payment_num;
	@ViewInject(R.id.non_delivery_num) TextView non_delivery_num;
	@ViewInject(R.id.non_receive_num) TextView non_receive_num;
	
	/**
	 * Holds the last order statistics received. It is null until the first type 1026 success, and
	 * setData reads it without a null check, so setData must only follow that assignment.
	 */
	private OrderStatistics statistics;
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The shop id is read when the message is handled, not when it is posted, and is
				// appended to the statistics path to form the request address.
				GetDataHelper.getData(MeFragment.this, 1026, false, ORDERSTATISTICS+BaseApplication.getInstance().getUserInfo().getShop_id(),MeFragment.this);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.fragment_me, container,false);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty shop id means logged out: the statistics row and company area are hidden and no
		// request is sent. Otherwise the header is filled from the stored user, and a fresh
		// statistics request is posted on every resume, so the counts refresh after returning from
		// other screens.
		if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
			order_statistics.setVisibility(View.GONE);
			linearLayout_nologin.setVisibility(View.VISIBLE);
			linearLayout_login.setVisibility(View.GONE);
			relativeLayout.setBackgroundResource(R.drawable.fragment_me_nologin);
		} else {
			order_statistics.setVisibility(View.VISIBLE);
			linearLayout_nologin.setVisibility(View.GONE);;
			linearLayout_login.setVisibility(View.VISIBLE);
			relativeLayout.setBackgroundResource(R.drawable.fragment_me_login);
			company_name.setText(BaseApplication.getInstance().getUserInfo().getShop_name());
			company_tel.setText(BaseApplication.getInstance().getUserInfo().getMobile());
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public void initView(View view){
		ViewUtils.inject(this, view);
		// back is made INVISIBLE rather than GONE, so it keeps its space in the title bar.
		back.setVisibility(View.INVISIBLE);
		title.setText("个人中心");
		
	}
	
	/**
	 * @Title: setData
	 * @Description: 统计数据设置
	 */
	public void setData() {
		// Each badge shows only when its count string is non-empty and parses to more than zero.
		// For example, "0" or "" hides it and "3" shows 3. A string that is not a whole number
		// makes Integer.parseInt throw NumberFormatException.
		if (!CommonUtil.isEmpty(statistics.getPending_payment())&&Integer.parseInt(statistics.getPending_payment())>0) {
			pending_payment_num.setVisibility(View.VISIBLE);
			pending_payment_num.setText(statistics.getPending_payment());
		}else{
			pending_payment_num.setVisibility(View.GONE);
		}
		
		if (!CommonUtil.isEmpty(statistics.getNon_delivery())&&Integer.parseInt(statistics.getNon_delivery())>0) {
			non_delivery_num.setVisibility(View.VISIBLE);
			non_delivery_num.setText(statistics.getNon_delivery());
		}else{
			non_delivery_num.setVisibility(View.GONE);
		}
		
		if (!CommonUtil.isEmpty(statistics.getNon_receive())&&Integer.parseInt(statistics.getNon_receive())>0) {
			non_receive_num.setVisibility(View.VISIBLE);
			non_receive_num.setText(statistics.getNon_receive());
		}else{
			non_receive_num.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * @Title: loginClick
	 * @Description: 登录
	 */
	@OnClick(R.id.login)
	public void loginClick(View v){
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), LoginActivity.class);
		// Started for result with code 2184, so onActivityResult can switch the header once login
		// succeeds.
		startActivityForResult(intent, 2184);
	}
	
	/**
	 * @Title: statisticsClick
	 * @Description:统计订单点击公共处理
	 */
	@OnClick({R.id.pending_payment,R.id.non_delivery,R.id.non_receive})
	public void statisticsClick(View v){
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), OrderManageActivity.class);
		// Each tile passes its own status extra to OrderManageActivity: 1 for pending payment, 2
		// for not yet delivered and 3 for not yet received.
		switch (v.getId()) {
		case R.id.pending_payment://待支付
			intent.putExtra("status", 1);
			break;
		case R.id.non_delivery://待发货
			intent.putExtra("status", 2);
			break;
		case R.id.non_receive://待收货
			intent.putExtra("status", 3);
			break;
		}
		startActivity(intent);
	}
	
	/**
	 * @Title: click
	 * @Description: 点击按钮事件公共处理
	 */
	@OnClick({R.id.linearLayout_login,R.id.my_shop,R.id.my_address,R.id.my_account,R.id.feedback,R.id.more_setting})
	public void click(View v){
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		switch (v.getId()) {
		// The company area and the shop entry share one case by falling through. Both need a shop
		// id and go to ShopActivity.
		case R.id.linearLayout_login://公司信息区域
		case R.id.my_shop://我的店务
			if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2184);
				return;
			}
			intent.setClass(getActivity(), ShopActivity.class);
			break;
		case R.id.my_address://收货地址
			// The address and account entries use the same login gate: with no shop id, the login
			// screen is started for 2184 and the method returns before startActivity.
			if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2184);
				return;
			}
			intent.setClass(getActivity(), ConsigneeManageActivity.class);
			break;
		case R.id.my_account://账户信息
			if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2184);
				return;
			}
			intent.setClass(getActivity(), ModifyUserActivity.class);
			break;
		// Feedback and settings open without a login check.
		case R.id.feedback://意见反馈
			intent.setClass(getActivity(), FeedbackActivity.class);
			break;
		case R.id.more_setting://更多设置
			intent.setClass(getActivity(), SettingActivity.class);
			break;
		}
		startActivity(intent);
	}
	
	/**
	 * (non-Javadoc)
	 * @Description 接收其它页面返回数据事件公共处理方法
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 * @param requestCode onActivityResult方法被调用时的标志，用于标识是哪一个活动返回的数据。
	 * @param resultCode 结果码。
	 * @param data 返回的数据。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity=getActivity(); 
	    // Any result other than RESULT_OK, such as a cancelled login, leaves the layout unchanged.
	    if (resultCode != activity.RESULT_OK){
	    	return;
	    } 
	    switch (requestCode) {
	    case 2184://登录返回
	    	// Only the header is switched here. Order statistics are requested by onResume, not by
	    	// this branch.
	    	linearLayout_nologin.setVisibility(View.GONE);
			linearLayout_login.setVisibility(View.VISIBLE);
			relativeLayout.setBackgroundResource(R.drawable.fragment_me_login);
			company_name.setText(BaseApplication.getInstance().getUserInfo().getShop_name());
			company_tel.setText(BaseApplication.getInstance().getUserInfo().getMobile());
	    	break;
		}
	}

	/**
	 * (non-Javadoc)
	 * @Description 接口返回数据成功回调方法
	 * @see com.torlatec.purchase.interfaces.DataCallBack#onDataSuccess
	 * @param type 接口类型
	 * @param isNetwork 请求类型
	 * @param object 回调数据
	 */
	@Override
	public void onDataSuccess(int type,int isNetwork, Object object) {
		switch (type) {
		case 1026://统计订单
			// A result that is not an OrderStatistics is shown as a toast, and the old statistics
			// and badges stay as they were.
			if (object instanceof OrderStatistics) {
				statistics=(OrderStatistics) object;
				setData();
			}else{
				ToastUtil.show(getActivity(),object);
			}
			break;
		}
	}

	/**
	 * (non-Javadoc)
	 * @Description 接口返回数据错误回调方法
	 * @see com.torlatec.purchase.interfaces.DataCallBack#onDataError
	 * @param type 接口类型
	 * @param error 错误信息
	 */
	@Override
	public void onDataError(int type, String error) {
		// The error text and type are ignored, so every failure shows the same error_tip string.
		ToastUtil.show(getActivity(),getResources().getString(R.string.error_tip));
	}

}
