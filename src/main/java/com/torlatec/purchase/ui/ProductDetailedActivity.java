/*
 * Shows one product's details and routes every network request through a Handler whose message
 * codes start the work: 1 loads the detail for product_id, 2 and 3 collect or uncollect the
 * product, and 4 loads related products. Results return through the DataCallBack methods, matched
 * by the type number passed to GetDataHelper. They fill the views via setData and switch between
 * the success layout and a tap-to-retry tip. The loaded ProductDetailed in detailed is shared
 * state that the click handlers and codes 2 to 4 read, so they depend on a detail load having
 * succeeded first.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductGridAdapter;
import com.torlatec.purchase.adapter.ProductPagerAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Gallery;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.bean.Product;
import com.torlatec.purchase.bean.ProductDetailed;
import com.torlatec.purchase.bean.Wholesale;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.CallWindow;
import com.torlatec.purchase.view.EllipsizeText;
import com.torlatec.purchase.view.FloatingMenu;
import com.torlatec.purchase.view.GridViewForScrollView;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_product_detailed)
public class ProductDetailedActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
		DataCallBack {
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.viewPager)
	ViewPager viewPager;
	@ViewInject(R.id.horizontalScrollView)
	HorizontalScrollView horizontalScrollView;
	@ViewInject(R.id.content)
	LinearLayout content;
	@ViewInject(R.id.imageView)
	ImageView imageView;
	@ViewInject(R.id.product_number)
	TextView product_number;
	@ViewInject(R.id.linearLayout)
	LinearLayout linearLayout;
	@ViewInject(R.id.gridView)
	GridViewForScrollView gridView;
	@ViewInject(R.id.product_name)
	EllipsizeText product_name;
	@ViewInject(R.id.product_parameter)
	LinearLayout product_parameter;
	@ViewInject(R.id.company_logo)
	ImageView company_logo;
	@ViewInject(R.id.company_name)
	TextView company_name;
	@ViewInject(R.id.company_tel)
	TextView company_tel;
	@ViewInject(R.id.company_region)
	TextView company_region;
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;
	@ViewInject(R.id.tip)
	RelativeLayout tip;
	@ViewInject(R.id.tip_logo)
	ImageView tip_logo;
	@ViewInject(R.id.tip_message)
	TextView tip_message;
	@ViewInject(R.id.success)
	LinearLayout success;
	@ViewInject(R.id.operate)
	LinearLayout operate;
	@ViewInject(R.id.operate_logo)
	ImageView operate_logo;
	@ViewInject(R.id.call_phone)
	TextView call_phone;

	/**
	 * Same list instance is handed to pagerAdapter, so clearing or refilling it and then calling
	 * notifyDataSetChanged is how the pager's images change.
	 */
	private List<Gallery> galleryList;
	private ProductPagerAdapter pagerAdapter;
	private LayoutInflater inflater;
	/**
	 * Shared with gridAdapter in the same way; it is refilled only from the related-products
	 * response.
	 */
	private List<Product> productList;
	private ProductGridAdapter gridAdapter;

	/**
	 * product_id starts from the intent extra and is replaced when a related product is tapped;
	 * shop_id is re-read on every onResume and goes into the detail query string and the collect
	 * URLs.
	 */
	private String product_id, shop_id;
	/**
	 * Null until the first successful detail response; setData and most click handlers read it
	 * without a check.
	 */
	private ProductDetailed detailed;
	/**
	 * Mirrors whether the product is collected: it is set from the detail response, then flipped
	 * on each successful collect or uncollect reply.
	 */
	private boolean isCollect;
	/**
	 * detailLoading is true from sending code 1 until its success or error callback;
	 * detailCancelled records that onStop cut such a load off.
	 */
	private boolean detailLoading, detailCancelled;

	private final String COLLECTPRODUCT = "http://api.purchase-shop.example/shop/collect/product/";// 商品收藏
	private final String UNCOLLECTPRODUCT = "http://api.purchase-shop.example/shop/uncollect/product/";// 商品取消收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume, so a login that happened on another screen changes the next
		// request's URL.
		shop_id = BaseApplication.getInstance().getUserInfo().getShop_id();
		if (detailCancelled) {
			detailCancelled = false;
			// Dropping any queued code 1 first keeps the reload from being sent twice.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the requests registered for this activity, so no callback arrives after the
		// screen has stopped. A cancelled detail load is started again in onResume.
		RequestManager.cancelAll(this);
		if (detailLoading) detailCancelled = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A request cancelled in onStop never closes its dialog.
		LoadingDialog.closeLoading();
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);

		product_id = getIntent().getStringExtra("product_id");
		title.setText("产品详情");

		// Pager height scales from a 480-unit base, e.g. a scale of 1.5 gives 720 px.
		android.view.ViewGroup.LayoutParams layoutParams = viewPager
				.getLayoutParams();
		layoutParams.height = Math.round(480 * CommonUtil.getScale());

		layoutParams = imageView.getLayoutParams();
		// Badge becomes 16 by 87 units times the scale, e.g. 32 by 174 px at scale 2.
		layoutParams.height = Math.round(16 * CommonUtil.getScale());
		layoutParams.width = Math.round(87 * CommonUtil.getScale());

		isCollect = false;
		product_name.setMaxLines(2);
		inflater = LayoutInflater.from(this);

		galleryList = new ArrayList<Gallery>();
		pagerAdapter = new ProductPagerAdapter(this);
		pagerAdapter.setGalleryList(galleryList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		productList = new ArrayList<Product>();
		gridAdapter = new ProductGridAdapter(this);
		gridAdapter.setList(productList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);

		layoutParams = company_logo.getLayoutParams();
		layoutParams.width = Math.round(101 * CommonUtil.getScale());
		layoutParams.height = Math.round(101 * CommonUtil.getScale());

		// The first detail load is sent only after both adapters are attached, so setData's notify
		// calls always have a target.
		handler.sendEmptyMessage(1);
		// 添加浮动窗口
		FloatingMenu.getMenu(this);
	}

	/**
	 * Requires detailed to be set. Gallery, price and parameter containers are cleared before
	 * being refilled, so a retry or a switch to a related product does not stack old views.
	 */
	public void setData() {
		// scrollView 向下移动1个px
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 1);
			}
		}, 300);

		if (CommonUtil.isEmpty(detailed.getTel())) {
			call_phone.setVisibility(View.INVISIBLE);
		}

		operate.setVisibility(View.VISIBLE);
		// Only the string "1" counts as collected; any other value shows the uncollected icon.
		if (detailed.getIsCollect().equals("1")) {// 已收藏
			isCollect = true;
			operate_logo.setBackgroundResource(R.drawable.collect_icon_);
		} else {
			isCollect = false;
			operate_logo.setBackgroundResource(R.drawable.collect_icon);
		}

		galleryList.clear();
		galleryList.addAll(detailed.getGalleries());
		// Counter resets to the first page here; onPageSelected keeps it current as the user
		// swipes.
		product_number.setText("1/" + galleryList.size());
		pagerAdapter.notifyDataSetChanged();

		product_name.setText(detailed.getProduct_name());
		content.removeAllViews();
		// With exactly one price tier, the price and tier name are shown inline as plain
		// TextViews; otherwise each tier gets an inflated row, and zero tiers leave the area
		// empty.
		if (detailed.getWholesales().size() == 1) {
			TextView price = new TextView(this);
			price.setText("￥" + detailed.getWholesales().get(0).getPrice());
			price.setTextSize(18);
			price.setTextColor(getResources().getColor(R.color.orange));

			TextView name = new TextView(this);
			name.setText(detailed.getWholesales().get(0).getName());
			name.setTextSize(12);
			name.setPadding(CommonUtil.dip2pix(10), 0, 0, 0);
			content.addView(price);
			content.addView(name);
		} else {
			for (int i = 0; i < detailed.getWholesales().size(); i++) {
				addWholesales(detailed.getWholesales().get(i));
			}
		}

		product_parameter.removeAllViews();
		for (int i = 0; i < detailed.getParams().size(); i++) {
			addParameter(detailed.getParams().get(i));
		}

		company_name.setText(detailed.getFactory_name());
		company_tel.setText("客服电话：" + detailed.getTel());
		company_region.setText("所在地区：" + detailed.getRegion());

		// 加载企业logo
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(company_logo,
				R.drawable.image_101x101_loading,
				R.drawable.image_101x101_error);
		// Logo is requested at the same square size initView gave company_logo, 101 units times
		// the scale.
		RequestManager.getImageLoader().get(
				CommonUtil.replace("http://img.purchase-shop.example/image/"
						+ detailed.getLogo(), "160x160"), imageListener,
				Math.round(101 * CommonUtil.getScale()),
				Math.round(101 * CommonUtil.getScale()));
	}

	// 动态添加阶梯报价
	public void addWholesales(Wholesale wholesale) {
		// Inflating with a null parent drops layout params from the XML, so they are set
		// explicitly below with a 30 dp right margin between tiers.
		View view = inflater.inflate(R.layout.item_product_wholesales, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView price = (TextView) view.findViewById(R.id.price);
		name.setText(wholesale.getName());
		price.setText("￥" + wholesale.getPrice());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = CommonUtil.dip2pix(30);
		view.setLayoutParams(layoutParams);
		content.addView(view);
	}

	// 动态添加产品参数
	public void addParameter(ProductDetailed.Param param) {
		// Appends one name/value row per parameter, in the order the list gives them.
		View view = inflater.inflate(R.layout.item_product_parameter, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView value = (TextView) view.findViewById(R.id.value);
		name.setText(param.name);
		value.setText(param.value);
		product_parameter.addView(view);
	}

	@Override
	public void onBackPressed() {
		// backClick sets RESULT_OK and finishes before the default handling runs, so the caller
		// always sees RESULT_OK on back.
		backClick(null);
		super.onBackPressed();
	}

	@OnClick(R.id.back)
	public void backClick(View view) {
		setResult(RESULT_OK);
		finish();
	}

	@OnClick(R.id.operate)
	public void operateClick(View view) {
		if (!CommonUtil.checkNetState()) {
			ToastUtil.show(this, "暂无网络连接，请检查网络后再次操作");
			return;
		}

		// Stops when CommonUtil.isLogin reports false.
		if (!CommonUtil.isLogin(this)) return;

		// Current state picks the request: collected sends code 3 (uncollect), otherwise code 2
		// (collect).
		if (isCollect) {
			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@OnClick(R.id.tip)
	public void tipClick(View view) {
		// Drops pending requests and any queued code 1 before reloading, so only one detail load
		// is in flight.
		RequestManager.cancelAll(this);
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	@OnClick(R.id.chat)
	public void chatClick(View view) {
		CommonUtil.isLogin(this);
	}

	@OnClick(R.id.call_phone)
	public void callClick(View view) {
		if (CommonUtil.isEmpty(detailed.getTel())) {
			ToastUtil.show(this, "抱歉,暂无客服电话");
		} else {
			CallWindow window = new CallWindow(this, detailed.getTel());
			window.setFocusable(true);
			window.showAtLocation(findViewById(R.id.call_phone), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@OnClick(R.id.order)
	public void orderClick(View view) {
		// Ordering needs at least one price tier and an inventory count of at least 1; an empty
		// string or "0" is rejected before the next screen opens.
		if (detailed.getWholesales().size() < 1) {
			ToastUtil.show(this, "该产品暂无报价，无法采购");
			return;
		}

		if (CommonUtil.isEmpty(detailed.getInventories())
				|| Integer.parseInt(detailed.getInventories()) < 1) {
			ToastUtil.show(this, "库存量不足，无法采购");
			return;
		}

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, SelectProductActivity.class);

		/* 将"阶梯报价"等必要参数传递到订单 */
		intent.putParcelableArrayListExtra("wholesales",
				detailed.getWholesales());
		intent.putExtra("inventories",
				Integer.parseInt(detailed.getInventories()));
		intent.putExtra("factory_id", detailed.getFactory_id());
		intent.putExtra("product_id", detailed.getProduct_id());
		intent.putExtra("factory_name", detailed.getFactory_name());
		// First gallery image path, or an empty string when the product has no images.
		intent.putExtra("product_logo", detailed.getGalleries().size() > 0 ? detailed.getGalleries().get(0).getImg_path() : "");
		intent.putExtra("factory_tel", detailed.getTel());
		intent.putExtra("product_name", detailed.getProduct_name());
		intent.putExtra("unit", detailed.getUnit());
		startActivity(intent);
	}

	@OnClick(R.id.company)
	public void companyClick(View view) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, CompanyDetailedActivity.class);
		intent.putExtra("factory_id", detailed.getFactory_id());
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// index is zero-based, e.g. index 2 of 5 images shows "3/5".
		product_number.setText((index + 1) + "/" + galleryList.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Clearing the gallery and re-setting the adapter removes the old product's images and
		// returns the pager to the first page before the new detail load starts.
		product_id = productList.get(index).getProduct_id();
		galleryList.clear();
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
		handler.sendEmptyMessage(1);
	}

	/**
	 * Message codes: 1 loads the product detail, 2 collects it, 3 uncollects it, 4 loads related
	 * products; codes 2 to 4 read detailed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 获取产品资料
				detailLoading = true;
				// shop_id is appended only when non-empty, e.g. product 42 with shop 7 requests
				// .../details/42?shop_id=7, and without a shop just .../details/42.
				GetDataHelper
						.getData(
								ProductDetailedActivity.this,
								263,
								false,
								"http://api.purchase-shop.example/shop/product/details/"
										+ product_id
										+ (CommonUtil.isEmpty(shop_id) ? "" : "?shop_id=" + shop_id),
								ProductDetailedActivity.this);
				// 显示加载对话框
				LoadingDialog.shwoLoading(ProductDetailedActivity.this,
						null);
				break;
			case 2:
				// 收藏
				Map<String, String> map = new HashMap<String, String>();
				// Product id goes in the posted map, while the shop id is appended to the URL
				// path; cases 2 and 3 differ only in the URL.
				map.put("product_id", detailed.getProduct_id());
				GetDataHelper.getData(ProductDetailedActivity.this,
						256, true, COLLECTPRODUCT
								+ shop_id, map,
						ProductDetailedActivity.this);
				// 显示加载对话框
				LoadingDialog.shwoLoading(ProductDetailedActivity.this,
						"正在提交...");
				break;
			case 3:
				// 取消收藏
				map = new HashMap<String, String>();
				map.put("product_id", detailed.getProduct_id());
				GetDataHelper.getData(ProductDetailedActivity.this,
						256, true, UNCOLLECTPRODUCT
								+ shop_id, map,
						ProductDetailedActivity.this);
				// 显示加载对话框
				LoadingDialog.shwoLoading(ProductDetailedActivity.this,
						"正在提交...");
				break;
			case 4:
				// 查询相关产品
				GetDataHelper.getData(
						ProductDetailedActivity.this,
						265,
						false,
						"http://api.purchase-shop.example/shop/product/recommended/"
								+ detailed.getFactory_id() + "/"
								+ detailed.getCategory_id()
								+ "?offset=0&limit=4",
						ProductDetailedActivity.this);
				break;
			}
		}
	};

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		switch (type) {
		case 263:// 获取产品资料
			// Cleared before any branch so a later onStop does not mark a finished load as
			// cancelled.
			detailLoading = false;
			if (object instanceof ProductDetailed) {
				detailed = (ProductDetailed) object;
				setData();

				// setData has already run, but an empty product_id still counts as no data and
				// shows the retry tip.
				if (!CommonUtil.isEmpty(detailed.getProduct_id())) {
					/* UI通知成功获取到数据 */
					if (isNetwork == 1) handler.sendEmptyMessage(4);
					tip.setVisibility(View.GONE);
					success.setVisibility(View.VISIBLE);
				} else {
					success.setVisibility(View.GONE);
					tip.setVisibility(View.VISIBLE);
					tip_message.setText("暂无产品详细信息\n点击屏幕重新加载");
				}
			} else {
				success.setVisibility(View.GONE);
				tip.setVisibility(View.VISIBLE);
				tip_message.setText("暂无产品详细信息\n点击屏幕重新加载");

				/* UI通知信息返回异常 */
				ToastUtil.show(this, object);
			}
			LoadingDialog.closeLoading();
			break;
		case 265:// 获取相关产品
			// The response replaces the whole list; an empty result hides the related-products
			// section.
			if (object instanceof List<?>) {
				productList.clear();
				productList.addAll((List<Product>) object);
				if (productList.size() > 0) {
					gridAdapter.notifyDataSetChanged();
					linearLayout.setVisibility(View.VISIBLE);
				} else {
					linearLayout.setVisibility(View.GONE);
				}
			} else {
				/* UI通知信息返回异常 */
				ToastUtil.show(this, object);
			}
			LoadingDialog.closeLoading();
			break;
		case 256:// 收藏,取消收藏
			// The reply does not say which action it confirms, so the current isCollect value
			// decides the new state and the toast text.
			if (object instanceof Post) {
				if (isCollect) {
					isCollect = false;
					operate_logo.setBackgroundResource(R.drawable.collect_icon);
					ToastUtil.show(this, "取消收藏成功");
				} else {
					isCollect = true;
					operate_logo.setBackgroundResource(R.drawable.collect_icon_);
					ToastUtil.show(this, "收藏成功");
				}
			} else {
				/* UI通知信息返回异常 */
				ToastUtil.show(this, object);
			}
			LoadingDialog.closeLoading();
			break;
		}
	}

	@Override
	public void onDataError(int type, String msg) {
		// Only detail-load errors switch to the retry tip; other request types just close the
		// dialog and show the toast. An empty msg falls back to R.string.error_tip.
		if (type == 263) {
			detailLoading = false;
			success.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip_message.setText("点击屏幕，重新加载 …");
		}
		LoadingDialog.closeLoading();
		ToastUtil.show(this, CommonUtil.isEmpty(msg) ? getResources()
				.getString(R.string.error_tip) : msg);
	}

}
