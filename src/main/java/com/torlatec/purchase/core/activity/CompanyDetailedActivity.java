/*
 * Loads one company's homepage by its factory id, fills the logo, collect icon, main-product tags,
 * address and phone, and then lists up to four recommended products. Each network call starts as a
 * message to the handler. Its response returns to onDataSuccess or onDataFailure under an action
 * number, and that number picks the branch. A successful detail response (276) runs setData, which
 * then sends message 2 for the recommended products (272), so the list always follows a detail
 * load. Collecting, uncollecting and adding to the cart post a form and show a loading dialog that
 * every successful response closes. Shared state is detailed, isCollect and curr_position.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyDetailedAdapter;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.FlowLayout;
import com.torlatec.purchase.custom.ListViewForScrollView;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.CompanyDetailed;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.RecommendProduct;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司首页
 * 
 * @功能 公司首页
 */
@ContentView(R.layout.activity_company_detailed)
public class CompanyDetailedActivity extends BaseActivity implements
		ResponseCallBack, StateLayout.ClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.listView)
	ListViewForScrollView listView;
	@ViewInject(R.id.company_logo)
	ImageView company_logo;
	@ViewInject(R.id.company_name)
	TextView company_name;
	@ViewInject(R.id.company_address)
	TextView company_address;
	@ViewInject(R.id.contacts)
	TextView contacts;
	@ViewInject(R.id.contact_number)
	TextView contact_number;
	@ViewInject(R.id.flowLayout)
	FlowLayout flowLayout;
	@ViewInject(R.id.collect)
	ImageView collect;

	/**
	 * Set only when a detail response succeeds. setData, the chat, call and collect actions and
	 * handler cases 2 to 4 all read it.
	 */
	private CompanyDetailed detailed;
	// 推荐商品
	private CompanyDetailedAdapter adapter;
	private List<RecommendProduct> products;
	/**
	 * Main product names split from the detail's comma-separated field. The list is rebuilt on
	 * every setData and feeds makeTextView.
	 */
	private List<String> list;
	/**
	 * factory_id comes from the launching bundle and shop_id from the logged-in user's info.
	 * shop_id is appended to the detail URL only when non-empty, ends the collect and uncollect
	 * paths, and goes in the cart form.
	 */
	private String factory_id, shop_id;
	/**
	 * Index into products of the latest buy tap. It is read when message 5 runs and again when the
	 * cart response arrives, to add that product's minimum quantity.
	 */
	private int curr_position;
	/**
	 * Mirrors the server's is_collected flag after each load and flips only when a collect or
	 * uncollect request succeeds.
	 */
	private boolean isCollect;
	public final String COMPANYDETAILED = "http://api.shop-app.example/shop/factory/homepage/";
	public final String RECOMMENDPRODUCT = "http://api.shop-app.example/shop/product/recommended/";
	private final String COLLECTCOMPANY = "http://api.shop-app.example/shop/collect/factory/";
	private final String UNCOLLECTCOMPANY = "http://api.shop-app.example/shop/uncollect/factory/";
	private final String ADDCART = "http://api.shop-app.example/cart/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	protected void initData() {
		title.setText("公司首页");
		shop_id = UserHelper.init(this).getUserInfo().getShop_id();
		// The caller must pass a Bundle under "bundle" that holds factory_id, because it is read
		// here without a null check.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		factory_id = bundle.getString("factory_id");

		ViewGroup.LayoutParams params = company_logo.getLayoutParams();
		// The logo is made square at the best length for 90. setData asks the image loader for the
		// same size.
		params.width = params.height = ScreenHelper.init(this).getBestLength(90);
		products = new ArrayList<RecommendProduct>();
		adapter = new CompanyDetailedAdapter(this, this);
		// The adapter keeps this list instance. Responses clear and refill it in place, so
		// products must not be reassigned.
		adapter.setList(products);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		list = new ArrayList<String>();
		isCollect = false;
		// First detail request. Later reloads go through setOnErrorClick.
		handler.sendEmptyMessage(1);
		baseLayout.setListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK return for request 261 reloads the page through the same path as the
		// error-layout retry.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 261:
				setOnErrorClick();
				break;
			}
		}
	}

	public void setData() {
		// Recommended products are requested here because the URL needs the loaded detail's
		// factory id. This reruns after every successful reload.
		handler.sendEmptyMessage(2);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				company_logo, R.drawable.company_loading_default,
				R.drawable.company_fail_default);
		RequestManager.getImageLoader().get(
				CommonHelper.with().changeUrl(detailed.getCompany_logo(),
						"CompanyDetailed"), listener,
				ScreenHelper.init(this).getBestLength(90),
				ScreenHelper.init(this).getBestLength(90));
		// Only the exact string "1" counts as collected. Any other value shows the uncollected
		// icon.
		if (detailed.getIs_collected().equals("1")) {
			isCollect = true;
			collect.setBackgroundResource(R.drawable.collection_icon_);
		} else {
			isCollect = false;
			collect.setBackgroundResource(R.drawable.collection_icon);
		}
		list.clear();
		// For example "a,,b," splits into "a", "" and "b" (split drops the trailing empty). The
		// empty entry is skipped, so two tags are made.
		String[] strs = detailed.getMain_product().split(",");
		for (int i = 0; i < strs.length; i++) {
			if (!TextUtils.isEmpty(strs[i]))
				list.add(strs[i]);
		}
		makeTextView();
		company_name.setText(detailed.getCompany_name());
		company_address.setText(detailed.getRegion()
				+ detailed.getAddress());
		contacts.setText("联系人:" + detailed.getTel());
		contact_number.setText("电    话:" + detailed.getTel());
		baseLayout.showContent();
	}

	public void makeTextView() {
		// Clearing first stops a reload from appending duplicate tags.
		flowLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			TextView textView = new TextView(this);
			textView.setBackgroundResource(R.drawable.text_frame_shape);
			textView.setText(list.get(i));
			textView.setTextColor(getResources().getColor(R.color.text_grey));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setPadding(ScreenHelper.init(this).dp2px(10), ScreenHelper
					.init(this).dp2px(5), ScreenHelper.init(this).dp2px(10),
					ScreenHelper.init(this).dp2px(5));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(ScreenHelper.init(this).dp2px(10),
					ScreenHelper.init(this).dp2px(10), 0, 0);
			textView.setLayoutParams(layoutParams);
			textView.setTag(i);
			flowLayout.addView(textView);
		}
	}

	@OnClick(R.id.collect)
	public void collectClick(View v) {
		// The network is checked before login. If the user is not logged in, nothing further
		// happens in this method.
		if (CommonHelper.with().checkNetWork(this)) {
			if (CommonHelper.with().isLogin(this)) {
				// A collected company sends message 3 to uncollect. Otherwise message 4 collects.
				if (isCollect) {
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		} else {
			ToastUtil.show(this, "暂无网络连接，请检查网络后再次操作");
		}
	}

	/** 聊天 */
	@OnClick(R.id.chat)
	public void chatClick(View v) {
		if (CommonHelper.with().isLogin(this)) {
			Bundle bundle = new Bundle();
			bundle.putString("factory_id", detailed.getFactory_id());
			bundle.putString("factory_name", detailed.getCompany_name());
			ActivityHelper.init(this).startActivity(ChatDetailedActivity.class,
					v, bundle);
		}
	}

	/** 供应商客服电话 */
	@OnClick(R.id.call)
	public void callClick(View v) {
		if (TextUtils.isEmpty(detailed.getTel())) {
			ToastUtil.show(this, "抱歉,暂无客服电话");
		} else {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ detailed.getTel()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A fresh map is made for each message. Only cases 3 to 5 send it with the request.
			Map<String, String> map = new HashMap<String, String>();
			switch (msg.what) {
			case 1:// 公司详情
				// For example, factory id 42 with shop id 7 requests the homepage path ending
				// "42?shop_id=7". With an empty shop id the query is left off.
				RequestHelper.init().executeRequest(
						CompanyDetailedActivity.this,
						276,
						COMPANYDETAILED
								+ factory_id
								+ (TextUtils.isEmpty(shop_id) ? "" : "?shop_id="
										+ shop_id),
						CompanyDetailedActivity.this);
				break;
			case 2:// 推荐商品
				map.put("factory_id", detailed.getFactory_id());
				// offset=0&limit=4 asks for the first four recommended products. The response
				// comes back as action 272.
				RequestHelper.init().executeRequest(
						CompanyDetailedActivity.this,
						272,
						RECOMMENDPRODUCT + detailed.getFactory_id()
								+ "/?offset=0&limit=4",
						CompanyDetailedActivity.this);
				break;
			case 3:// 取消收藏
				map.put("factory_id", detailed.getFactory_id());
				// The 1 passed here matches the case 1 branch of onDataSuccess. Collect and
				// uncollect share that action, so the branch tells them apart by isCollect, which
				// stays unchanged until the response.
				RequestHelper.init().executeRequest(
						CompanyDetailedActivity.this, 8,
						1, UNCOLLECTCOMPANY + shop_id,
						map, CompanyDetailedActivity.this);
				LoadingDialog.shwoLoading(CompanyDetailedActivity.this,
						"提交中...");
				break;
			case 4:// 收藏
				map.put("factory_id", detailed.getFactory_id());
				RequestHelper.init().executeRequest(
						CompanyDetailedActivity.this, 8,
						1, COLLECTCOMPANY + shop_id, map,
						CompanyDetailedActivity.this);
				LoadingDialog.shwoLoading(CompanyDetailedActivity.this,
						"提交中...");
				break;
			case 5:// 产品列表购物车
				// The form is built from the product at curr_position, with quantity set to its
				// minimum order number. The preference "app_id" is appended to the cart path, and
				// 273 routes the response.
				map.put("factory_id", products.get(curr_position)
						.getFactory_id());
				map.put("product_id", products.get(curr_position)
						.getProduct_id());
				map.put("wholesale_id", products.get(curr_position)
						.getWholesale_id());
				map.put("quantity", products.get(curr_position).getMin_num());
				map.put("shop_id", shop_id);
				RequestHelper.init().executeRequest(
						CompanyDetailedActivity.this,
						8,
						273,
						ADDCART
								+ PreferencesHelper.getInstance(
										CompanyDetailedActivity.this).getParam(
										"User", "app_id", ""), map,
						CompanyDetailedActivity.this);
				LoadingDialog.shwoLoading(CompanyDetailedActivity.this, null);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("product_id", products.get(position).getProduct_id());
		ActivityHelper.init(this).startActivity(ProductDetailedActivity.class,
				bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			// The buy view's tag must be an Integer list position, or this cast fails.
			curr_position = (Integer) v.getTag();
			if (CommonHelper.with().isLogin(this)) {
				// Dropping a pending message 5 merges rapid taps into one request. curr_position
				// is read when the message runs, so the last tap wins.
				handler.removeMessages(5);
				handler.sendEmptyMessage(5);
			} else {
				ToastUtil.show(this, "请先登录");
			}
			break;
		}
	}

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		// The dialog is closed on every successful response, including detail and list loads that
		// never opened it.
		LoadingDialog.closeLoading();
		switch (action) {
		case 1:
			if (object instanceof Post) {
				// isCollect still holds the state from before the request, so true means an
				// uncollect just succeeded.
				if (isCollect) {
					isCollect = false;
					collect.setBackgroundResource(R.drawable.collection_icon);
					ToastUtil.show(this, "取消收藏成功");
				} else {
					isCollect = true;
					collect.setBackgroundResource(R.drawable.collection_icon_);
					ToastUtil.show(this, "收藏成功");
				}
			} else {
				ToastUtil.show(this, object);
			}
			break;
		case 272:
			if (object instanceof List<?>) {
				products.clear();
				// The contents are replaced in place so the adapter's reference stays valid.
				products.addAll((List<RecommendProduct>) object);
				adapter.notifyDataSetChanged();
			}
			break;
		case 273:
			if (object instanceof UpdateCart) {
				// The product's minimum quantity is added to the stored cart count. For example,
				// min_num "5" with a stored cart_num of "3" saves "8".
				PreferencesHelper.getInstance(this).setParam(
						"User",
						"cart_num",
						Integer.parseInt(products.get(curr_position)
								.getMin_num())
								+ Integer.parseInt(PreferencesHelper
										.getInstance(this).getParam("User",
												"cart_num", "0").toString())
								+ "");
				ToastUtil.show(this, "加入购物车成功");
			} else {
				ToastUtil.show(this, object);
			}
			break;
		case 276:
			if (object instanceof CompanyDetailed) {
				// The detail is stored before setData, which reads it throughout.
				detailed = (CompanyDetailed) object;
				setData();
			} else {
				baseLayout.showError();
				ToastUtil.show(this, object);
			}
			break;
		}
	}

	@Override
	public void onDataFailure(int action, String error) {
		// Only a failed detail load switches to the error layout. Failed collect, cart or list
		// requests keep the content and only show the toast.
		if (action == 276) {
			baseLayout.showError();
		}
		LoadingDialog.closeLoading();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		// Retry shows the loading state and resends message 1. A successful result then cascades
		// into the product list again.
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);
	}
}
