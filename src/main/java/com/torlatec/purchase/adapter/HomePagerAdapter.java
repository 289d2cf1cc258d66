/*
 * Supplies banner pages to a ViewPager: each page is a full-width ImageView whose picture is
 * loaded through the shared image loader. Tapping a page opens a screen chosen by that banner's
 * event type. setBannerList must be called before the pager asks for the count. The adapter is the
 * click listener for every page and finds the tapped banner from the position stored in the view's
 * tag, so the list must not change between creating a page and handling its click.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.Banner;
import com.torlatec.purchase.ui.CompanyDetailedActivity;
import com.torlatec.purchase.ui.ProductDetailedActivity;
import com.torlatec.purchase.ui.WebActivity;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.volley.RequestManager;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter implements View.OnClickListener{

	private Context context;
	List<Banner> bannerList;
	
	public HomePagerAdapter(Context context){
		this.context = context;
	}
	
	public void setBannerList(List<Banner> bannerList){
		this.bannerList = bannerList;
	}
	
	@Override
	public void destroyItem(ViewGroup viewGroup, int position, Object o) {
		viewGroup.removeView((View) o);
	}

	@Override
	public int getCount() {
		return bannerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int position) {       
		ImageView imageView = new ImageView(context);
		// Width is the full screen width from CommonUtil, and height is 150 times the scale, e.g.
		// a scale of 2 gives 300 pixels.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Math.round(CommonUtil.getWidth()),Math.round(150*CommonUtil.getScale()));
		imageView.setLayoutParams(layoutParams);
		// onClick later reads this position back to pick the banner.
		imageView.setTag(position);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.image_480x150_loading, R.drawable.image_480x150_error);
    	RequestManager.getImageLoader().get(bannerList.get(position).getImg_path(),
    	listener, Math.round(CommonUtil.getWidth()), Math.round(150*CommonUtil.getScale()));
		viewGroup.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough to match a page to its view.
		return view == object;
	}
	
	@Override
	public void onClick(View view){
		
		int position = (Integer)view.getTag();
		Intent intent = new Intent();
		// If the target screen is already on top, it is reused rather than stacked again.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Event type "1" opens a web page by URL, "2" a product and "3" a company, both by the
		// banner's type id. Any other value returns without starting anything.
		if(bannerList.get(position).getEvent_type().equals("1")){
			intent.setClass(context, WebActivity.class);
			intent.putExtra("url", bannerList.get(position).getUrl());
		}else if(bannerList.get(position).getEvent_type().equals("2")){
			intent.setClass(context, ProductDetailedActivity.class);
			intent.putExtra("product_id", bannerList.get(position).getType_id());
		}else if(bannerList.get(position).getEvent_type().equals("3")){
			intent.setClass(context, CompanyDetailedActivity.class);
			intent.putExtra("factory_id", bannerList.get(position).getType_id());
		}else{
			return;
		}
		context.startActivity(intent);
	}
}
