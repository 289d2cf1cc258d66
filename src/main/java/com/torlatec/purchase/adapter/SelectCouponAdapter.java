package com.torlatec.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.model.Coupon2;

import java.util.List;

/**
 * Lists coupons and shows a mark on the one whose id equals coupon_id. setList must be called
 * before the adapter is attached.
 */
public class SelectCouponAdapter extends BaseAdapter {
	
	
	private List<Coupon2> list;
	private String coupon_id;
	private LayoutInflater inflater;
	
	public SelectCouponAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Coupon2> list) {
		this.list = list;
	}
	
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so callers read coupons from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_select_coupon, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.condition = (TextView) convertView.findViewById(R.id.condition);
			holder.expire_time = (TextView) convertView.findViewById(R.id.expire_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The amount is shown with the yuan unit appended.
		holder.amount.setText(list.get(position).getAmount()+"元");
		holder.condition.setText(list.get(position).getCondition());
		holder.expire_time.setText(list.get(position).getExpire_time());
		// A null or empty coupon_id marks no row. Both branches set visibility because recycled
		// rows keep the previous state. INVISIBLE keeps the mark's space, so the rows line up.
		if(!TextUtils.isEmpty(coupon_id) && list.get(position).getCoupon_id().equals(coupon_id)){
			holder.imageView.setVisibility(View.VISIBLE);
		}else{
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView imageView;
		TextView amount;
		TextView condition;
		TextView expire_time;
	}

}
