/*
 * Builds the home screen: a banner pager, four recommended-category image slots and a grid of
 * recommended products, loaded by three requests that run one after another. initView binds empty
 * lists to the adapters and posts message 1. The handler turns messages 1, 2 and 3 into requests
 * of type 257, 258 and 259, and the callback for each type posts the message for the next one.
 * Success callbacks post it only when isNetwork is 1; error callbacks always post it. Success
 * callbacks refill the shared lists in place and notify the adapters. The last step closes the
 * loading dialog and may show the update dialog held by the host MainActivity.
 */
package com.torlatec.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.HomePagerAdapter;
import com.torlatec.purchase.adapter.ProductGridAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Banner;
import com.torlatec.purchase.bean.Category;
import com.torlatec.purchase.bean.Product;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.CollectionActivity;
import com.torlatec.purchase.ui.CompanyActivity;
import com.torlatec.purchase.ui.LoginActivity;
import com.torlatec.purchase.ui.MainActivity;
import com.torlatec.purchase.ui.OrderManageActivity;
import com.torlatec.purchase.ui.ProductActivity;
import com.torlatec.purchase.ui.ProductCategoryActivity;
import com.torlatec.purchase.ui.ProductDetailedActivity;
import com.torlatec.purchase.update.UpdateVersionHelper;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.GridViewForScrollView;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.viewpage.CirclePageIndicator;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: HomeFragment. 
 * @Description: 首页
 */

public class HomeFragment extends BaseFragment implements DataCallBack,AdapterView.OnItemClickListener {
	
	/**
	 * ViewUtils.inject in initView fills each annotated view field, so none of them may be touched
	 * before onCreateView has run.
	 */
	@ViewInject(R.id.title) TextView title;
	@ViewInject(R.id.indicator) CirclePageIndicator indicator;
	@ViewInject(R.id.viewPager) ViewPager viewPager;
	@ViewInject(R.id.home_recommend1) ImageView imageView1;
	@ViewInject(R.id.home_recommend2) ImageView imageView2;
	@ViewInject(R.id.home_recommend3) ImageView imageView3;
	@ViewInject(R.id.home_recommend4) ImageView imageView4;
	@ViewInject(R.id.imageView) ImageView imageView;
	@ViewInject(R.id.scrollView) ScrollView scrollView;
	@ViewInject(R.id.gridView) GridViewForScrollView gridView;
	
	/**
	 * Both adapters receive the list objects below once, in initView. The callbacks change those
	 * lists in place rather than replacing them, so the adapters see new data after a notify call.
	 */
	HomePagerAdapter adapter;
	ProductGridAdapter gridAdapter;
	
	List<Banner> bannerList;
	List<Category> categorieList;
	List<Product> productList;
	private View view;

	/**
	 * Turns message codes into requests: 1 asks for type 257, 2 for 258 and 3 for 259, each with
	 * this fragment as the first argument and as the callback. Posting through the handler starts
	 * each request on the looper of the thread that built the fragment, even when a previous
	 * callback triggered it.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//banner接口
				GetDataHelper.getData(HomeFragment.this, 257, false, "http://api.store.example/shop/banner",HomeFragment.this);
				break;
			case 2:
				//推荐品牌(分类)接口
				GetDataHelper.getData(HomeFragment.this, 258, false, "http://api.store.example/shop/recommended/category",HomeFragment.this);
				break;
			case 3:
				//推荐商品列表接口
				GetDataHelper.getData(HomeFragment.this, 259, false, "http://api.store.example/shop/recommended/product",HomeFragment.this);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		//设置焦点在自己的界面上,因为是TabHost可能出现焦点没有在自己的事件下导致onKeyDown监听出错
		title.setFocusable(true);
	    title.setFocusableInTouchMode(true);
	    title.requestFocus();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// cancelAll gets the same fragment object that is passed as the first argument of every
		// GetDataHelper.getData call in this class, tying the cancel to the requests started from
		// this screen.
		RequestManager.cancelAll(this);
	}

	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);
		title.setText("车品采购宝");
		// Each size is a design value multiplied by CommonUtil.getScale and rounded. With a scale
		// of 1.5, the banner pager becomes round(150 x 1.5) = 225 pixels tall.
		ViewGroup.LayoutParams layoutParams1=viewPager.getLayoutParams();
		layoutParams1.height=Math.round(150 * CommonUtil.getScale());
		
		adapter=new HomePagerAdapter(getActivity());
		bannerList=new ArrayList<Banner>();
		// The adapter and indicator are bound to the still-empty bannerList, so the pager exists
		// before the first response arrives.
		adapter.setBannerList(bannerList);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		
		categorieList=new ArrayList<Category>();
		// Only the first and second recommend slots and the small image get explicit sizes here.
		// setData reuses the first slot's 191 by 230 design size as the decode bound for its
		// image.
		ViewGroup.LayoutParams layoutParams2=imageView1.getLayoutParams();
		layoutParams2.height=Math.round(230* CommonUtil.getScale());
		layoutParams2.width=Math.round(191* CommonUtil.getScale());
		ViewGroup.LayoutParams layoutParams4=imageView2.getLayoutParams();
		layoutParams4.height=Math.round(93* CommonUtil.getScale());
		ViewGroup.LayoutParams layoutParams6=imageView.getLayoutParams();
		layoutParams6.height=Math.round(16* CommonUtil.getScale());
		layoutParams6.width=Math.round(87* CommonUtil.getScale());
		
		gridAdapter=new ProductGridAdapter(getActivity());
		productList=new ArrayList<Product>();
		gridAdapter.setList(productList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		
		// Starts the request chain. In this class, the loading dialog opened next is closed only
		// in the type 259 callbacks or on a success result that is not a list.
		handler.sendEmptyMessage(1);
		LoadingDialog.shwoLoading(getActivity(), null);
	}
	
	/**
	 * @Title: setData
	 * @Description: 推荐商品(品牌)图片URL设值
	 */
	public void setData(){
		// Fills the four slots from the first four categories by index. A slot whose index is not
		// below the list size keeps whatever it showed before. Only slot one passes a maximum
		// width and height to the Volley ImageLoader, scaled the same way as its layout size.
		if (categorieList.size()>0) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView1,R.drawable.image_230x191_loading, R.drawable.image_230x191_error);
			RequestManager.getImageLoader().get(categorieList.get(0).getImg_path(), listener,Math.round(191* CommonUtil.getScale()),Math.round(230* CommonUtil.getScale()));
		}
		
		if (categorieList.size()>1) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView2,R.drawable.home_recommend2_loading, R.drawable.home_recommend2_error);
			RequestManager.getImageLoader().get(categorieList.get(1).getImg_path(), listener);
		}
		
		if (categorieList.size()>2) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView3,R.drawable.home_recommend3_loading, R.drawable.home_recommend3_error);
			RequestManager.getImageLoader().get(categorieList.get(2).getImg_path(), listener);
		}
		
		if (categorieList.size()>3) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView4,R.drawable.home_recommend3_loading, R.drawable.home_recommend3_error);
			RequestManager.getImageLoader().get(categorieList.get(3).getImg_path(), listener);
		}
	}

	/**
	 * @Title: functionOnClick
	 * @Description: 点击按钮事件公共处理
	 */
	@OnClick({R.id.purchase_product,R.id.query_company,R.id.order_manage,R.id.my_collection})
	public void functionOnClick(View view){
		Intent intent=new Intent();
		// FLAG_ACTIVITY_SINGLE_TOP keeps repeated taps from stacking a second copy of the target
		// activity when it is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		switch (view.getId()) {
		case R.id.purchase_product: //采购车品
			intent.setClass(getActivity(), ProductCategoryActivity.class);
			break;
		case R.id.query_company: //查询厂商(公司)
			intent.setClass(getActivity(), CompanyActivity.class);
			break;
		case R.id.order_manage: //订单管理
			// An empty shop id is treated as logged out. The login screen is started for result
			// with request code 2184, and the method returns before startActivity, so the order
			// screen is not opened.
			if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2184);
				return;
			}
			intent.setClass(getActivity(), OrderManageActivity.class);
			break;
		case R.id.my_collection: //我的收藏
			// Same login gate as the order case, keeping logged-out users away from the collection
			// screen.
			if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2184);
				return;
			}
			intent.setClass(getActivity(), CollectionActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * @Title: recommend
	 * @Description: 推荐商品
	 */
	@OnClick({R.id.home_recommend1,R.id.home_recommend2,R.id.home_recommend3,R.id.home_recommend4})
	public void recommend(View view){
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), ProductActivity.class);
		// Slot n opens the product list for category n-1 and returns. When fewer categories are
		// loaded, the break falls through to the toast below. Example: with two categories,
		// tapping slot 3 fails size()>2 and shows the toast instead.
		switch (view.getId()) {
		case R.id.home_recommend1:
			if (categorieList.size()>0) {
				intent.putExtra("category_name", categorieList.get(0).getCategory_name());
				intent.putExtra("category_id", categorieList.get(0).getCategory_id());
				startActivity(intent);
				return;
			}
			break;
		case R.id.home_recommend2:
			if (categorieList.size()>1) {
				intent.putExtra("category_name", categorieList.get(1).getCategory_name());
				intent.putExtra("category_id", categorieList.get(1).getCategory_id());
				startActivity(intent);
				return;
			}
			break;
		case R.id.home_recommend3:
			if (categorieList.size()>2) {
				intent.putExtra("category_name", categorieList.get(2).getCategory_name());
				intent.putExtra("category_id", categorieList.get(2).getCategory_id());
				startActivity(intent);
				return;
			}
			break;
		case R.id.home_recommend4:
			if (categorieList.size()>3) {
				intent.putExtra("category_name", categorieList.get(3).getCategory_name());
				intent.putExtra("category_id", categorieList.get(3).getCategory_id());
				startActivity(intent);
				return;
			}
			break;
		}
		ToastUtil.show(getActivity(), "暂未开放，敬请期待");
	}

	/**
	 * @Title: onItemClick
	 * @Description: 商品列表item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), ProductDetailedActivity.class);
		// position indexes productList directly, which works because the grid adapter was given
		// this same list in initView.
		intent.putExtra("product_id", productList.get(position).getProduct_id());
		startActivity(intent);
	}
	
	/**
	 * (non-Javadoc)
	 * @Description 接口返回数据成功回调方法
	 * @see com.torlatec.purchase.interfaces.DataCallBack#onDataSuccess
	 * @param type 接口类型
	 * @param object 回调数据
	 */
	@Override
	public void onDataSuccess(int type,int isNetwork,Object object) {
		// Only a List result is treated as data. Any other object ends the chain, closes the
		// loading dialog and is shown as a toast.
		if (object instanceof List<?>) {//data字段为数组时处理
			switch (type) {
			case 257: //轮播图
				bannerList.clear();
				List<Banner> list1=(List<Banner>) object;
				bannerList.addAll(list1);
				// The indicator is hidden when there are zero or one banners, since there is
				// nothing to page between.
				if (bannerList.size()>1) {
					indicator.setVisibility(View.VISIBLE);
				} else {
					indicator.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// The next request is posted only when isNetwork is 1; for any other value the
				// chain stops after this step.
				if (isNetwork==1) {
					handler.sendEmptyMessage(2);
				}
				break;
			case 258: //首页推荐品牌(分类)
				categorieList.clear();
				List<Category> list2=(List<Category>) object;
				categorieList.addAll(list2);
				setData();
				// As with banners, type 258 leads on to 259 only when isNetwork is 1.
				if (isNetwork==1) {
					handler.sendEmptyMessage(3);
				}
				break;
			case 259: //首页推荐商品
				productList.clear();
				List<Product> list3=(List<Product>) object;
				productList.addAll(list3);
				gridAdapter.notifyDataSetChanged();
				LoadingDialog.closeLoading();
				// getActivity is cast to MainActivity, so this fragment must be hosted there.
				// update is set to null after the dialog is shown, so a later 259 callback does
				// not show it again unless update is set anew.
				if (((MainActivity)getActivity()).update!=null&&UpdateVersionHelper.checkVersion(getActivity(),((MainActivity)getActivity()).update.getVersion())) {//版本更新
					UpdateVersionHelper.showUpdataDialog(getActivity(), ((MainActivity)getActivity()).update);
					((MainActivity)getActivity()).update=null;
				}
				break;
			}
		}else{
			LoadingDialog.closeLoading();
			ToastUtil.show(getActivity(),object);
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
	public void onDataError(int type,String error) {
		// Errors do not stop the chain. A failed 257 shows the error text, or the error_tip string
		// when that text is empty, and still posts message 2. A failed 258 posts 3 without a
		// toast.
		switch (type) {
		case 257: //轮播图
			ToastUtil.show(getActivity(), CommonUtil.isEmpty(error)?getResources().getString(R.string.error_tip):error);
			handler.sendEmptyMessage(2);
			break;
		case 258: //首页推荐品牌(分类)
			handler.sendEmptyMessage(3);
			break;
		case 259: //首页推荐商品
			// Even when the product request fails, the loading dialog closes and the pending
			// update check runs, matching the success path.
			LoadingDialog.closeLoading();
			if (((MainActivity)getActivity()).update!=null&&UpdateVersionHelper.checkVersion(getActivity(),((MainActivity)getActivity()).update.getVersion())) {//版本更新
				UpdateVersionHelper.showUpdataDialog(getActivity(), ((MainActivity)getActivity()).update);
				((MainActivity)getActivity()).update=null;
			}
			break;
		}
	}
	
}
