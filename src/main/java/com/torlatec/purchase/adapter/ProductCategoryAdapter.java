/*
 * Backs a list or grid of product categories, showing each category's image and name.
 * setCategorieList must be called before display, because the count reads the list directly. Views
 * are recycled through a ViewHolder kept in the tag, and each bind starts a fresh image request
 * through the shared loader.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.Category;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.network.RequestManager;

import java.util.List;

public class ProductCategoryAdapter extends BaseAdapter {
	
	private List<Category> categoryList;
	private LayoutInflater inflater;
	
	public ProductCategoryAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	public void setCategorieList(List<Category> categorieList){
		this.categoryList = categorieList;
	}
	
	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_product_category, null);
			holder.category_logo = (ImageView) convertView.findViewById(R.id.category_logo);
			holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
			// The image size is set only when the view is inflated, because a recycled view keeps
			// its layout parameters. A scale of 1.5 gives Math.round(135.0) = 135 pixels on each
			// side.
			ViewGroup.LayoutParams params = holder.category_logo.getLayoutParams();
			params.width = Math.round(90 * CommonUtil.getScale());
			params.height = Math.round(90 * CommonUtil.getScale());
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested again on every bind, including for recycled views, and the
		// loading and error drawables stand in until the request finishes or fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.category_logo, R.drawable.image_90x90_loading, R.drawable.image_90x90_error);
    	RequestManager.getImageLoader().get(CommonUtil.replace("http://img.vendor.example/image/"+categoryList.get(position).getImg_path(), "140x140"),
    	listener, Math.round(90 * CommonUtil.getScale()), Math.round(90 * CommonUtil.getScale()));
		holder.category_name.setText(categoryList.get(position).getCategory_name());
		return convertView;
	}

	private class ViewHolder{
		ImageView category_logo;
		TextView category_name;
	}
}
