/*
 * Shows the shop owner's "me" page. setData reads the shop id from UserHelper and picks one of two
 * layouts. If the id is set, it fills in the shop name, account and logo, then posts handler
 * message 1, which requests the shop statistics. onDataSuccess then writes the collected product
 * and factory counts and hides any order-count layout whose value is "0". If the id is empty, it
 * shows the login prompt and hides the order counts. Click handlers open other screens, and
 * onActivityResult uses their request codes: 257 reruns setData and 258 only re-requests the
 * statistics.
 */
package com.torlatec.purchase.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.AddressActivity;
import com.torlatec.purchase.core.activity.CollectCompanyActivity;
import com.torlatec.purchase.core.activity.CollectProductActivity;
import com.torlatec.purchase.core.activity.CouponActivity;
import com.torlatec.purchase.core.activity.FeedbackActivity;
import com.torlatec.purchase.core.activity.HistoryActivity;
import com.torlatec.purchase.core.activity.LoginActivity;
import com.torlatec.purchase.core.activity.MainActivity;
import com.torlatec.purchase.core.activity.ModifyActivity;
import com.torlatec.purchase.core.activity.OrderActivity;
import com.torlatec.purchase.core.activity.SettingActivity;
import com.torlatec.purchase.core.activity.ShopActivity;
import com.torlatec.purchase.custom.CircleImageView;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Statistics;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements ResponseCallBack {

	@ViewInject(R.id.loginLayout)
	LinearLayout loginLayout;
	@ViewInject(R.id.nologinLayout)
	RelativeLayout nologinLayout;
	@ViewInject(R.id.shop_logo)
	CircleImageView shop_logo;
	@ViewInject(R.id.shop_name)
	TextView shop_name;
	@ViewInject(R.id.shop_tel)
	TextView shop_tel;
	@ViewInject(R.id.product_num)
	TextView product_num; // 收藏产品数量
	@ViewInject(R.id.company_num)
	TextView company_num; // 收藏厂家数量
	@ViewInject(R.id.non_receive_layout)
	LinearLayout non_receive_layout;
	@ViewInject(R.id.non_delivery_layout)
	LinearLayout non_delivery_layout;
	@ViewInject(R.id.pending_payment_layout)
	LinearLayout pending_payment_layout;
	@ViewInject(R.id.non_receive_num)
	TextView non_receive_num; // 待收货数量
	@ViewInject(R.id.non_delivery_num)
	TextView non_delivery_num; // 待发货数量
	@ViewInject(R.id.pending_payment_num)
	TextView pending_payment_num; // 待付款数量
	@ViewInject(R.id.back)
	LinearLayout back;
	@ViewInject(R.id.title)
	TextView title;

	/**
	 * Replaced with a fresh instance on every setData and with the server result in onDataSuccess;
	 * productClick and companyClick read their counts from it.
	 */
	private Statistics statistics;
	/**
	 * An empty value stands for "not logged in": the order, shop, coupon, address and account
	 * clicks redirect to login instead.
	 */
	private String shop_id;

	public final String STATISTICS = "http://api.store.example/shop/stat/";

	/**
	 * Message 1 is the only case handled. It sends request action 279 to the stat path with
	 * shop_id appended, then opens the loading dialog, which onDataSuccess or onDataFailure
	 * closes.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RequestHelper.init().executeRequest(MeFragment.this, 279, STATISTICS + shop_id,
						MeFragment.this);
				LoadingDialog.shwoLoading(getActivity(), null);
				break;
			}
		}
	};

	public MeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		initData(this, view);
		return view;
	}

	@Override
	public void initData() {
		// cart_num is stored as a string under "User" with default "0". Any positive value shows
		// MainActivity's badge, capped as text, e.g. "150" shows "99+" while "42" shows "42". The
		// cast requires this fragment to sit in MainActivity, and a non-numeric value makes
		// parseInt throw.
		String cart_num = PreferencesHelper.getInstance(getActivity()).getParam(
				"User", "cart_num", "0").toString();
		if (!TextUtils.isEmpty(cart_num) && Integer.parseInt(cart_num) > 0) {
			((MainActivity) getActivity()).badge.show();
			((MainActivity) getActivity()).badge.setText(Integer.parseInt(cart_num) > 99 ? "99+" : cart_num);
		}
		// INVISIBLE rather than GONE keeps the back button's space, so the title does not shift.
		back.setVisibility(View.INVISIBLE);
		title.setText("我的");
		// The logo view is made square at getBestLength(96), and the same length is passed to the
		// image loader below as the decode size.
		ViewGroup.LayoutParams params = shop_logo.getLayoutParams();
		params.width = params.height = ScreenHelper.init(getActivity())
				.getBestLength(96);
		shop_logo.setBorderWidth(10);
		shop_logo.setBorderColor(getResources().getColor(R.color.transparent));
		setData();
	}

	public void setData() {
		statistics = new Statistics();
		shop_id = UserHelper.init(getActivity()).getUserInfo().getShop_id();
		if (!TextUtils.isEmpty(shop_id)) {
			loginLayout.setVisibility(View.VISIBLE);
			nologinLayout.setVisibility(View.GONE);
			// 数据初始化
			shop_name.setText(UserHelper.init(getActivity()).getUserInfo().getShop_name());
			shop_tel.setText(UserHelper.init(getActivity()).getUserInfo().getAccount());
			// default_logo serves both while the image loads and when loading fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(shop_logo, R.drawable.default_logo,
					R.drawable.default_logo);
			RequestManager.getImageLoader().get(
					CommonHelper.with().changeUrl(
							UserHelper.init(getActivity()).getUserInfo().getShop_logo(), ""), listener,
					ScreenHelper.init(getActivity()).getBestLength(96),
					ScreenHelper.init(getActivity()).getBestLength(96));

			// 统计数据返回前先显示0
			product_num.setText("0");
			company_num.setText("0");

			// The counters already show "0", so the page stays readable until the statistics
			// arrive or fail.
			handler.sendEmptyMessage(1);
		} else {
			// Logged out, there are no statistics to show, so all three order-count layouts are
			// hidden.
			nologinLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			pending_payment_layout.setVisibility(View.GONE);
			non_delivery_layout.setVisibility(View.GONE);
			non_receive_layout.setVisibility(View.GONE);
		}
	}

	// 登录注册
	@OnClick(R.id.loginLayout)
	private void loginClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 257 marks screens that can change the login state; an OK result reruns
		// setData.
		startActivityForResult(intent, 257);
	}

	// 收藏的产品
	@OnClick(R.id.productLayout)
	private void productClick(View v) {
		// Opens the list only when the count string is not exactly "0". Before the response
		// arrives, the decision rests on the empty Statistics made in setData.
		if (!"0".equals(statistics.getProduct_count())) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CollectProductActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 258);
		} else
			ToastUtil.show(getActivity(), "暂无收藏的产品");
	}

	// 收藏的企业
	@OnClick(R.id.companyLayout)
	private void companyClick(View v) {
		if (!"0".equals(statistics.getFactory_count())) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CollectCompanyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 258);
		} else
			ToastUtil.show(getActivity(), "暂无收藏的企业");
	}

	// 浏览历史
	@OnClick(R.id.historyLayout)
	private void historyClick(View v) {
		ActivityHelper.init(getActivity()).startActivity(HistoryActivity.class);
	}

	// 订单
	@OnClick({ R.id.all_order, R.id.pending_payment, R.id.non_delivery, R.id.non_receive })
	private void orderClick(View v) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (TextUtils.isEmpty(shop_id)) {
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 257);
			ToastUtil.show(getActivity(), "请先登录");
		} else {
			intent.setClass(getActivity(), OrderActivity.class);
			switch (v.getId()) {
			case R.id.all_order:
				intent.putExtra("status", 0);
				break;
			case R.id.pending_payment:
				intent.putExtra("status", 1);
				break;
			case R.id.non_delivery:
				intent.putExtra("status", 2);
				break;
			case R.id.non_receive:
				intent.putExtra("status", 3);
				break;
			}
			// Request code 258 means an OK result re-requests the statistics, so the order counts
			// are redrawn after returning.
			startActivityForResult(intent, 258);
		}
	}

	// 店铺
	@OnClick(R.id.shopLayout)
	private void shopClick(View v) {
		if (TextUtils.isEmpty(shop_id)) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 257);
			ToastUtil.show(getActivity(), "请先登录");
		} else {
			ActivityHelper.init(getActivity()).startActivityForResult(ShopActivity.class,
					258);
		}
	}

	// 优惠券
	@OnClick(R.id.couponLayout)
	private void couponClick(View v) {
		if (TextUtils.isEmpty(shop_id)) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 257);
			ToastUtil.show(getActivity(), "请先登录");
		} else {
			ActivityHelper.init(getActivity()).startActivity(CouponActivity.class);
		}
	}

	// 收货地址
	@OnClick(R.id.addressLayout)
	private void addressClick(View v) {
		if (TextUtils.isEmpty(shop_id)) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 257);
			ToastUtil.show(getActivity(), "请先登录");
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			ActivityHelper.init(getActivity()).startActivity(AddressActivity.class, bundle);
		}
	}

	// 账号安全
	@OnClick(R.id.accountLayout)
	private void accountClick(View v) {
		if (TextUtils.isEmpty(shop_id)) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 257);
			ToastUtil.show(getActivity(), "请先登录");
		} else {
			ActivityHelper.init(getActivity()).startActivity(ModifyActivity.class);
		}
	}

	// 设置
	@OnClick(R.id.settingLayout)
	private void settingClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Settings uses 257 rather than 258, so an OK result reloads the whole page through
		// setData, including the login state.
		startActivityForResult(intent, 257);
	}

	// 帮助与反馈
	@OnClick(R.id.feedbackLayout)
	private void feedbackClick(View v) {
		ActivityHelper.init(getActivity()).startActivity(FeedbackActivity.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Any other result, such as a cancelled screen, leaves the page
		// unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
			case 258:
				handler.sendEmptyMessage(1);
				break;
			case 257:
				setData();
				break;
			}
		}
	}

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case 279:
			if (object instanceof Statistics) {
				statistics = (Statistics) object;
				product_num.setText(statistics.getProduct_count());
				company_num.setText(statistics.getFactory_count());
				// The three order counts follow one rule: exactly "0" hides the layout, and any
				// other string shows it with that text, e.g. "3" pending payments shows the badge
				// "3".
				if ("0".equals(statistics.getPending_payment())) {
					pending_payment_layout.setVisibility(View.GONE);
				} else {
					pending_payment_layout.setVisibility(View.VISIBLE);
					pending_payment_num.setText(statistics.getPending_payment());
				}
				if ("0".equals(statistics.getNon_delivery())) {
					non_delivery_layout.setVisibility(View.GONE);
				} else {
					non_delivery_layout.setVisibility(View.VISIBLE);
					non_delivery_num.setText(statistics.getNon_delivery());
				}
				if ("0".equals(statistics.getNon_receive())) {
					non_receive_layout.setVisibility(View.GONE);
				} else {
					non_receive_layout.setVisibility(View.VISIBLE);
					non_receive_num.setText(statistics.getNon_receive());
				}
			} else {
				ToastUtil.show(getActivity(), object);
			}
			break;
		}
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int action, String error) {
		// On failure the counters keep their earlier text and the statistics object is not
		// replaced.
		LoadingDialog.closeLoading();
		ToastUtil.show(getActivity(), getResources().getString(R.string.error_tip));
	}
}
