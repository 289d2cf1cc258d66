/*
 * Shows a seller's full company profile and marks its address on a map. onCreate injects the views
 * and passes the saved state to the MapView. initView then posts message 1, which requests the
 * details for the Intent's factory_id under id 513, and the reply fills the text views in setData.
 * When the address is non-empty, setData starts an asynchronous geocode of the address within its
 * region, and onGeocodeSearched moves the camera and the single marker to the first match. Each
 * lifecycle call is forwarded to mapView, as the map library expects.
 */
package com.torlatec.purchase.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.CompanyInfo;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

/**
 * 卖家->公司信息
 * 
 */
@ContentView(R.layout.activity_company_info)
public class CompanyInfoActivity extends BaseActivity implements
		DataCallBack, GeocodeSearch.OnGeocodeSearchListener {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.company_name)
	TextView company_name;//公司名称
	@ViewInject(R.id.company_brand)
	TextView company_brand;//品牌
	@ViewInject(R.id.company_region)
	TextView company_region;//所在地区
	@ViewInject(R.id.company_website)
	TextView company_website;//公司网站
	@ViewInject(R.id.company_product)
	TextView company_product;//主营产品
	@ViewInject(R.id.contacts)
	TextView contacts;//联系人
	@ViewInject(R.id.telephone)
	TextView telephone;//电话
	@ViewInject(R.id.qq)
	TextView qq;//QQ
	@ViewInject(R.id.mailbox)
	TextView mailbox;//邮箱
	@ViewInject(R.id.address)
	TextView address;//详细地址

	@ViewInject(R.id.map)
	MapView mapView;// 地图
	private AMap aMap;// 地图
	/**
	 * Created once in initView. onGeocodeSearched only moves this one marker, so a later geocode
	 * repositions it rather than adding another.
	 */
	private Marker geoMarker;// 地图地点
	private GeocodeSearch geocoderSearch;
	
	private String factory_id;

	private CompanyInfo info;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GetDataHelper.getData(CompanyInfoActivity.this,
						513,
						false,
						"http://api.shop-service.example/shop/factory/details/"
								+ factory_id, CompanyInfoActivity.this);
				LoadingDialog.shwoLoading(CompanyInfoActivity.this, null);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Needs the views injected first, and must run before initView calls getMap.
		mapView.onCreate(savedInstanceState);
		initView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	

	// 初始化
	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		factory_id = getIntent().getStringExtra("factory_id");
		title.setText("公司介绍");
		ViewGroup.LayoutParams params = mapView.getLayoutParams();
		params.height = CommonUtil.getWidth();
		// 请求数据
		handler.sendEmptyMessage(1);
		// 初始化地图
		if (aMap == null) {
			aMap = mapView.getMap();
			// anchor(0.5f, 0.5f) centres the icon on its point. No position is set here; the
			// marker gets one only when a geocode result arrives.
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
		}
        // Set before any reply can reach setData: message 1 is handled only after initView
        // returns, so the details request is sent after this line has run.
        geocoderSearch = new GeocodeSearch(this);  
        geocoderSearch.setOnGeocodeSearchListener(this);  
	}

	public void setData() {
		company_name.setText(info.getFactory_name());
		company_brand.setText(info.getBrand_name());
		company_region.setText(info.getRegion());
		company_website.setText(info.getWebsite());
		company_product.setText(info.getMain_product());
		contacts.setText(info.getContact());
		telephone.setText(info.getTel());
		qq.setText(info.getQq());
		mailbox.setText(info.getEmail());
		address.setText(info.getAddress());
		if(!CommonUtil.isEmpty(info.getAddress())){
			// The region is passed with the address so the lookup is narrowed to it. An empty
			// address skips geocoding and leaves the map unmarked.
			GeocodeQuery geocodeQuery = new GeocodeQuery(info.getAddress(),info.getRegion());//地址及地区
			geocoderSearch.getFromLocationNameAsyn(geocodeQuery);  
		}
	}

	/**
	 * 返回触发
	 */
	@OnClick(R.id.back)
	public void backClick(View view) {
		finish();
	}
	/**
	 * 公司网站
	 */
	@OnClick(R.id.website)
	public void websiteClick(View view) {
		// Needs a loaded info and a non-empty website. If no app can open the URL, the exception
		// is logged and the tap does nothing.
		if(info != null && !CommonUtil.isEmpty(info.getWebsite())){
			Intent intent = new Intent("android.intent.action.VIEW"); 
			intent.setData(Uri.parse(info.getWebsite())); 
			try{
				startActivity(intent);
			}catch(ActivityNotFoundException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 数据请求成功
	 */
	@Override
	public void onDataSuccess(int requestId, int isNetWork, Object dataObject) {
		// Only a CompanyInfo reply with id 513 is applied. Any other object is shown as a toast,
		// and the loading dialog closes in every case.
		if (dataObject instanceof CompanyInfo) {
			switch (requestId) {
			case 513:
				info = (CompanyInfo) dataObject;
				setData();
				break;
			default:
				break;
			}
		} else {
			ToastUtil.show(CompanyInfoActivity.this, dataObject);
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
		ToastUtil.show(CompanyInfoActivity.this, CommonUtil.isEmpty(volleyError) ? getResources()
				.getString(R.string.error_tip) : volleyError);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 with at least one match places the marker, using the first match for both
		// the camera, at zoom 15, and the marker. rCode 27 gets the network message; every other
		// code, and a reply with no matches, gets the generic one.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// Any exception while moving the camera or marker is logged and reported with the
				// generic toast.
				try{
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							convertToLatLng(address.getLatLonPoint()), 15));
					geoMarker.setPosition(convertToLatLng(address.getLatLonPoint()));
				}catch(Exception e){
					e.printStackTrace();
					ToastUtil.show(CompanyInfoActivity.this, "抱歉，暂时无法标注地图");
				}
			} else {
				ToastUtil.show(CompanyInfoActivity.this, "抱歉，暂时无法标注地图");
			}
		} else if (rCode == 27) {
			ToastUtil.show(CompanyInfoActivity.this, "标注失败,请检查网络连接！");
		}else{
			ToastUtil.show(CompanyInfoActivity.this, "抱歉，暂时无法标注地图");
		}
	}
	/**
	 * 把LatLonPoint对象转化为LatLng对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		// Copies latitude and longitude from the search library's point type to the map's; a null
		// point throws.
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
