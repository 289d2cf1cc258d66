/*
 * Backs a list of companies, each row showing a logo loaded through the shared Volley image
 * loader, the factory name, and region and main-product text behind fixed labels. setCompanyList
 * must be called before the adapter is shown, because the count and item lookups read the list
 * directly. Rows are recycled through a ViewHolder kept in the view's tag. The holder also keeps
 * the row's pending logo request, so that request can be cancelled when the row is reused.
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
import com.torlatec.purchase.bean.Company;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.volley.RequestManager;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {
	
	private List<Company> companyList;
	private LayoutInflater inflater;
	
	public CompanyListAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	public void setCompanyList(List<Company> companyList){
		this.companyList = companyList;
	}
	
	@Override
	public int getCount() {
		return companyList.size();
	}

	@Override
	public Object getItem(int position) {
		return companyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating without a parent means the row root's layout attributes from XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_company, null);
			holder.company_logo = (ImageView) convertView.findViewById(R.id.company_logo);
			holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
			holder.company_region = (TextView) convertView.findViewById(R.id.company_region);
			holder.company_product = (TextView) convertView.findViewById(R.id.company_product);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The logo size is recomputed on every bind from a base of 101 times the screen scale,
		// e.g. a scale of 1.5 gives Math.round(151.5) = 152 pixels on each side.
		ViewGroup.LayoutParams params = holder.company_logo.getLayoutParams();
		params.width = Math.round(101 * CommonUtil.getScale());
		params.height = Math.round(101 * CommonUtil.getScale());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.company_logo, R.drawable.image_101x101_loading, R.drawable.image_101x101_error);
   	 	// A reused row may still have a request running for its previous position, and cancelling
   	 	// it keeps that old logo from landing in a row that now shows another company.
   	 	if(holder.logo_request != null){
   	 		holder.logo_request.cancelRequest();
   	 	}
   	 	holder.logo_request = RequestManager.getImageLoader().get(CommonUtil.replace("http://img.vendor.example/image/"+companyList.get(position).getLogo(), "160x160"),
    	listener, Math.round(101 * CommonUtil.getScale()), Math.round(101 * CommonUtil.getScale()));
		holder.company_name.setText(companyList.get(position).getFactory_name());
		holder.company_region.setText("地区：" + companyList.get(position).getRegion());
		holder.company_product.setText("主营：" + companyList.get(position).getMain_product());
		return convertView;
	}

	class ViewHolder{
		ImageView company_logo;
		TextView company_name;
		TextView company_region;
		TextView company_product;
		/**
		 * The last logo request issued for this row, kept so the next bind can cancel it.
		 */
		ImageLoader.ImageContainer logo_request;
	}
}
