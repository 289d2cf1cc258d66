/*
 * Loads the full profile of one factory, fills its text fields, then geocodes its address with the
 * AMap search service and shows a static map image of that spot. Control runs from initData to
 * handler message 1, to request 277, to onDataSuccess, to setData, to the asynchronous geocode, to
 * onGeocodeSearched, and finally to the image loader. Map failures only show a toast, so the text
 * fields stay visible whatever the geocode returns.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.StateLayout;
import uk.co.senab.photoview.PhotoView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.CompanyInfo;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;

/**
 * 详细介绍
 * 
 * @功能 详细介绍
 */
@ContentView(R.layout.activity_company_info)
public class CompanyInfoActivity extends BaseActivity implements
		ResponseCallBack, StateLayout.ClickListener,
		GeocodeSearch.OnGeocodeSearchListener
{

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.company_name)
	TextView company_name;
	@ViewInject(R.id.brand_name)
	TextView brand_name;
	@ViewInject(R.id.company_region)
	TextView company_region;
	@ViewInject(R.id.company_website)
	TextView company_website;
	@ViewInject(R.id.main_product)
	TextView main_product;
	@ViewInject(R.id.contacts)
	TextView contacts;
	@ViewInject(R.id.telephone)
	TextView telephone;
	@ViewInject(R.id.qq)
	TextView qq;
	@ViewInject(R.id.mailbox)
	TextView mailbox;
	@ViewInject(R.id.address)
	TextView address;
	@ViewInject(R.id.map)
	PhotoView map;

	/**
	 * Set only by a successful 277 response, and read by setData.
	 */
	private CompanyInfo info;
	private String factory_id;
	public final String COMPANYINFO = "http://api.shop-app.example/shop/factory/details/";
	/**
	 * A new search object is created on each setData, so every retry geocodes again with its own
	 * listener.
	 */
	private GeocodeSearch geocoderSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	protected void initData() {
		title.setText("详细介绍");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		factory_id = bundle.getString("factory_id");

		ViewGroup.LayoutParams params = map.getLayoutParams();
		// The map is full screen width and two thirds of it tall, using integer division. For
		// example, a width of 1000 gives 1000 / 3 = 333, times 2 = 666.
		params.width = ScreenHelper.init(this).getWidth();
		params.height = ScreenHelper.init(this).getWidth() / 3 * 2;

		handler.sendEmptyMessage(1);
		baseLayout.setListener(this);
	}

	public void setData() {
		company_name.setText(info.getFactory_name());
		brand_name.setText(info.getBrand_name());
		company_region.setText(info.getRegion());
		company_website.setText(info.getWebsite());
		main_product.setText(info.getMain_product());
		contacts.setText(info.getContact());
		telephone.setText(info.getTel());
		qq.setText(info.getQq());
		mailbox.setText(info.getEmail());
		address.setText(info.getAddress());
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		GeocodeQuery query = new GeocodeQuery(info.getAddress(),
				info.getRegion());// 第一个参数为地址，第二个参数为所在地区
		geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
		// Content is shown before geocoding finishes. The map image fills in later, or a toast
		// explains why not.
		baseLayout.showContent();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 公司详情
				RequestHelper.init().executeRequest(
						CompanyInfoActivity.this,
						277,
						COMPANYINFO + factory_id,
						CompanyInfoActivity.this);
				break;
			}
		}
	};

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case 277:
			// Any other object is treated as an error message: the error layout is shown and the
			// object is passed to the toast.
			if (object instanceof CompanyInfo) {
				info = (CompanyInfo) object;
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
		// Unlike the company homepage, every failure here switches to the error layout, because
		// 277 is the only request sent.
		baseLayout.showError();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
		// Result code 0 is the success branch. Only the first geocoded address is used.
		if (i == 0) {
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
					geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
				try {
					// Longitude comes before latitude in both the location and the marker. The
					// size is width by two-thirds width to match the view, at zoom level 12.
					String url = "http://restapi.amap.com/v3/staticmap?location="
							+ address.getLatLonPoint().getLongitude()
							+ ","
							+ address.getLatLonPoint().getLatitude()
							+ "&size=" + ScreenHelper.init(this).getWidth() + "*" + ScreenHelper.init(this).getWidth() / 3 * 2
							+ "&zoom=12&markers=mid,,A:"
							+ address.getLatLonPoint().getLongitude()
							+ ","
							+ address.getLatLonPoint().getLatitude()
							+ "&key=YOUR_AMAP_KEY";
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(map, R.drawable.image_loading_default, R.drawable.image_fail_default);
					// The image loader caps the bitmap at screen width in both dimensions,
					// although the view itself is only two-thirds as tall.
					RequestManager.getImageLoader().get(url, listener, ScreenHelper.init(this).getWidth(), ScreenHelper.init(this).getWidth());
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(this, "抱歉，暂时无法标注地图");
				}
			} else {
				ToastUtil.show(this, "抱歉，暂时无法标注地图");
			}
		} else if (i == 27) {
			ToastUtil.show(this, "标注失败,请检查网络连接！");
		} else {
			ToastUtil.show(this, "抱歉，暂时无法标注地图");
		}
	}
}
