/*
 * Shows a seller's company home page. initView posts message 1 to the handler, which requests the
 * homepage record for the factory_id passed in the Intent, and onDataSuccess routes each reply by
 * its request id. A homepage reply (264) fills the views through setData. When that reply came
 * from the network and has a factory id, it also posts message 2, which loads up to four
 * recommended products (265) into the grid. The collect button posts message 3 or 4 according to
 * isCollect, and the shared 256 reply flips isCollect and the icon. detailed must be loaded before
 * setData, the collect requests or the call window read it.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductGridAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.CompanyDetailed;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.bean.Product;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.CallWindow;
import com.torlatec.purchase.view.FloatingMenu;
import com.torlatec.purchase.view.GridViewForScrollView;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖家-公司首页
 * 
 */
@ContentView(R.layout.activity_company_detailed)
public class CompanyDetailedActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataCallBack{
	
	// 公司详细视图
	@ViewInject(R.id.title)
	TextView title;// 标题
	/**
	 * Collect/uncollect button; setData makes it visible once a homepage record has been applied.
	 */
	@ViewInject(R.id.operate)
	LinearLayout operate;
	@ViewInject(R.id.operate_logo)
	ImageView operate_logo;// 收藏/取消收藏
	
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;//所有信息
	@ViewInject(R.id.tip)
	RelativeLayout tip;// 提示
	@ViewInject(R.id.tip_logo)
	ImageView tip_logo;//提示图片
	@ViewInject(R.id.tip_message)
	TextView tip_message;//提示信息
	
	@ViewInject(R.id.success)
	LinearLayout success;// 成功
	
	@ViewInject(R.id.company_logo)
	ImageView company_logo;// 公司logo
	@ViewInject(R.id.company_name)
	TextView company_name;// 公司名称
	@ViewInject(R.id.company_address)
	TextView company_address;// 公司地址
	@ViewInject(R.id.linearLayout)
	LinearLayout linearLayout;
	@ViewInject(R.id.company_tel)
	TextView company_tel;// 公司固话
	@ViewInject(R.id.company_product)
	TextView company_product;// 公司主营产品
	@ViewInject(R.id.linearLayout2)
	LinearLayout linearLayout2;//猜你喜欢
	@ViewInject(R.id.gridView)
	GridViewForScrollView gridView;
	private ProductGridAdapter gridAdapter;
	/**
	 * The same list object is handed to gridAdapter, so a 265 reply clears and refills it in
	 * place, and onItemClick indexes it by grid position.
	 */
	private List<Product> productList;
	/**
	 * 卖家ID
	 */
	private String factory_id;
	/**
	 * 店铺ID
	 */
	private String shop_id;
	
	/**
	 * 公司详情
	 */
	private CompanyDetailed detailed;
	
	/**
	 * 是否收藏
	 */
	private boolean isCollect;
	/**
	 * 收藏
	 */
	private final String COLLECTFACTORY = "http://api.shop-service.example/shop/collect/factory/";
	/**
	 * 取消收藏
	 */
	private final String UNCOLLECTFACTORY = "http://api.shop-service.example/shop/uncollect/factory/";
	
	
	/**
	 * 异步执行网络请求
	 */
	private Handler handler = new Handler() {

		// Each message starts one request whose reply comes back to onDataSuccess or onDataError
		// with the id passed here. Collect and uncollect share id 256, so the reply is told apart
		// by isCollect, not by the id.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 公司首页数据
				// shop_id is appended as a query parameter only when it is non-empty: factory "7"
				// with shop "3" ends the path in "7?shop_id=3", and with no shop it ends in just
				// "7".
				GetDataHelper.getData(CompanyDetailedActivity.this, 264, false, 
						"http://api.shop-service.example/shop/factory/homepage/"+factory_id + (CommonUtil.isEmpty(shop_id) ? "" : "?shop_id="+shop_id), 
						CompanyDetailedActivity.this);
				LoadingDialog.shwoLoading(CompanyDetailedActivity.this, null);
				break;
			case 2:// 猜你喜欢
				// Always asks for the first four recommendations (offset 0, limit 4), and shows no
				// loading dialog.
				GetDataHelper.getData(CompanyDetailedActivity.this, 265, false, 
						"http://api.shop-service.example/shop/product/recommended/"+ factory_id+"?offset=0&limit=4", 
						CompanyDetailedActivity.this);
				break;
			case 3:// 收藏
				Map<String, String> map = new HashMap<String, String>();
				// Reads detailed, so this case needs a loaded homepage. The shop id goes into the
				// path and the factory id into the posted map.
				map.put("factory_id", detailed.getFactory_id());
				GetDataHelper.getData(CompanyDetailedActivity.this, 256, true, 
						COLLECTFACTORY+shop_id, 
						map, 
						CompanyDetailedActivity.this);
				LoadingDialog.shwoLoading(CompanyDetailedActivity.this, "正在提交...");
				break;
			case 4:// 取消收藏
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("factory_id", detailed.getFactory_id());
				GetDataHelper.getData(CompanyDetailedActivity.this, 256, true, 
						UNCOLLECTFACTORY+shop_id, 
						map2, 
						CompanyDetailedActivity.this);
				LoadingDialog.shwoLoading(CompanyDetailedActivity.this, "正在提交...");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 获取用户店铺id
		shop_id = BaseApplication.getInstance().getUserInfo().getShop_id();
		// 让标题获取焦点
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels this activity's in-flight requests. onResume does not send message 1 again, so
		// tapping the tip is what reloads.
		RequestManager.cancelAll(this);
	}

	// 初始化
	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		// Injection must come before any use of the annotated views below.
		ViewUtils.inject(this);
		factory_id = getIntent().getStringExtra("factory_id");
		// 标题
		title.setText("公司首页");
		// 是否已收藏
		isCollect = false;
		productList = new ArrayList<Product>();
		gridAdapter = new ProductGridAdapter(this);
		gridAdapter.setList(productList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		// 修改logo的宽高
		ViewGroup.LayoutParams params = company_logo.getLayoutParams();
		// The logo is 101 scaled units square. With a scale of 1.5 each side is Math.round(151.5)
		// = 152 pixels, and setData requests the image at the same size.
		params.width = Math.round(101 * CommonUtil.getScale());
		params.height = Math.round(101 * CommonUtil.getScale());
		// 请求数据
		handler.sendEmptyMessage(1);
		// 浮动窗口
		FloatingMenu.getMenu(this);
	}
	
	/**
	 * 给控件赋值
	 */
	public void setData(){
		// An empty phone number hides the whole phone row.
		if(CommonUtil.isEmpty(detailed.getTel())){
			linearLayout.setVisibility(View.GONE);
		}
		operate.setVisibility(View.VISIBLE);
		// Only the string "1" counts as collected; any other value, such as "0", sets the
		// uncollected icon.
		if(detailed.getIsCollect().equals("1")){
			isCollect = true;
			operate_logo.setBackgroundResource(R.drawable.collect_icon_);
		}else{
			isCollect = false;
			operate_logo.setBackgroundResource(R.drawable.collect_icon);
		}
		company_name.setText(detailed.getFactory_name());
		company_address.setText(detailed.getRegion());
		company_tel.setText(detailed.getTel());
		
		company_product.setText(detailed.getMain_product());
		// 加载图片
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(company_logo, R.drawable.image_101x101_loading, R.drawable.image_101x101_error);
		// The logo path is joined to the image base, passed through CommonUtil.replace with
		// "160x160", then loaded at the logo's scaled size. The listener shows the loading
		// drawable until the image arrives and the error drawable if it fails.
		RequestManager.getImageLoader().get(CommonUtil.replace("http://img.shop-service.example/image/" + detailed.getLogo(), "160x160"), 
				imageListener, 
				Math.round(101 * CommonUtil.getScale()), 
				Math.round(101 * CommonUtil.getScale()));
	}

	/**
	 * 物理返回键触发
	 */
	public void onBackPressed() {
		// backClick already finishes the activity; -1 is Activity.RESULT_OK, so a caller that
		// started this screen for a result gets OK from both back paths.
		backClick(null);
		super.onBackPressed();
	}

	/**
	 * 返回触发
	 */
	@OnClick(R.id.back)
	public void backClick(View view) {
		setResult(-1);
		finish();
	}
	
	// 取消收藏/收藏按钮
	@OnClick(R.id.operate)
	public void operateClick(View view){
		// The network is checked first, with a toast when it is missing; when CommonUtil.isLogin
		// is false, the method simply returns here.
		if(!CommonUtil.checkNetState()){
			ToastUtil.show(CompanyDetailedActivity.this, "暂无网络连接，请检查网络后再次操作");
			return;
		}else if(!CommonUtil.isLogin(CompanyDetailedActivity.this)){
			return;
		}
		// isCollect mirrors the server state as last set by setData or a 256 reply.
		if(isCollect){// 已收藏->取消收藏
			handler.sendEmptyMessage(4);
		}else{// 没有收藏->收藏
			handler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * 提示框，重新加载
	 */
	@OnClick(R.id.tip)
	public void tipClick(View view){
		// 取消所有请求
		RequestManager.cancelAll(this);
		// Removing any queued message 1 first keeps repeated taps from lining up several homepage
		// requests.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	/**
	 *查看公司信息
	 */
	@OnClick(R.id.company)
	public void companyClick(View view){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//已在栈顶时不重复创建
		intent.setClass(CompanyDetailedActivity.this, CompanyInfoActivity.class);
		intent.putExtra("factory_id", factory_id);
		startActivity(intent);
	}
	
	/**
	 * 显示拨打电话窗口
	 */
	@OnClick(R.id.call_phone)
	public void callClick(View view){
		// Needs detailed loaded. The number is read at tap time, so it matches the latest homepage
		// reply.
		CallWindow callWindow = new CallWindow(CompanyDetailedActivity.this, detailed.getTel());
		callWindow.setFocusable(true);
		callWindow.showAtLocation(findViewById(R.id.call_phone), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 项条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到商品详情
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//已在栈顶时不重复创建
		intent.setClass(CompanyDetailedActivity.this, ProductDetailedActivity.class);
		// position indexes productList directly because it is the adapter's own list.
		intent.putExtra("product_id", productList.get(position).getProduct_id());
		startActivity(intent);
	}

	@Override
	public void onDataSuccess(int requestId, int isNetWork, Object dataObject) {
		switch (requestId) {
		case 256:// 取消收藏/收藏成功
			// A Post reply counts as success. The direction comes from isCollect as it stands when
			// the reply arrives, and only this branch flips it. Any other object is shown as the
			// toast text.
			if(dataObject instanceof Post){
				if(isCollect){// 已收藏->取消收藏
					isCollect = false;
					operate_logo.setBackgroundResource(R.drawable.collect_icon);
					ToastUtil.show(CompanyDetailedActivity.this, "取消收藏成功");
				}else{// 没有收藏->收藏
					isCollect = true;
					operate_logo.setBackgroundResource(R.drawable.collect_icon_);
					ToastUtil.show(CompanyDetailedActivity.this, "收藏成功");
				}
			}else{
				ToastUtil.show(CompanyDetailedActivity.this, dataObject.toString());
			}
			break;
		case 264:
			if (dataObject instanceof CompanyDetailed) {
				detailed = (CompanyDetailed) dataObject;
				// 给UI赋值
				setData();
				// 判断数据是否为空
				if (!CommonUtil.isEmpty(detailed.getFactory_id())) {
					if (isNetWork == 1) {// 联网成功
						handler.sendEmptyMessage(2);
					} 
					// 本地数据不为空
					tip.setVisibility(View.GONE);
					success.setVisibility(View.VISIBLE);
				} else {
					success.setVisibility(View.GONE);
					tip.setVisibility(View.VISIBLE);
					tip_message.setText("暂无公司详细信息\n点击屏幕重新加载");
				}
			} else {
				success.setVisibility(View.GONE);
				tip.setVisibility(View.VISIBLE);
				tip_message.setText("暂无产品详细信息\n点击屏幕重新加载");
				ToastUtil.show(CompanyDetailedActivity.this, dataObject);
			}
			LoadingDialog.closeLoading();
			break;
		case 265:// 猜你喜欢的商品
			if(dataObject instanceof List){
				productList.clear();
				// The cast assumes the list holds Product. An empty list hides the recommendation
				// section instead of showing an empty grid.
				productList.addAll((List<Product>)dataObject);
				if(productList.size() > 0){
					// 可能喜欢布局显示
					linearLayout2.setVisibility(View.VISIBLE);
					// 刷新界面
					gridAdapter.notifyDataSetChanged();
				}else{
					linearLayout2.setVisibility(View.GONE);
				}
			}else{
				ToastUtil.show(CompanyDetailedActivity.this, dataObject);
			}
			break;
		default:
			break;
		}
		// 关闭Loading动画
		LoadingDialog.closeLoading();
	}

	/**
	 * 数据请求失败
	 */
	@Override
	public void onDataError(int requestId, String volleyError) {
		// 关闭Loading动画
		LoadingDialog.closeLoading();
		// A blank error text falls back to R.string.error_tip.
		ToastUtil.show(CompanyDetailedActivity.this, CommonUtil.isEmpty(volleyError) ? getResources().getString(R.string.error_tip) : volleyError);
	}
}
