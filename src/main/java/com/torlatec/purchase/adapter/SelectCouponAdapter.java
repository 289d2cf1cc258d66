/*
 * Lists ApplyCouponBean coupons with their amount, condition and expiry, and marks the one whose
 * coupon id equals the id set through setCoupon_id. Row taps are passed to the item listener with
 * the holder's position. The selected id is read only while binding, so a new selection shows
 * after the affected rows are bound again.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.ApplyCouponBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

public class SelectCouponAdapter extends RecyclerView.Adapter<SelectCouponAdapter.ViewHolder> {
	
	
	private List<ApplyCouponBean> list;
	/**
	 * Null or empty means no coupon is marked.
	 */
	private String coupon_id;
	private LayoutInflater inflater;
	private OnRecyclerViewItemClickListener onItemClickListener;
	
	public SelectCouponAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<ApplyCouponBean> list) {
		this.list = list;
	}
	
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public int getItemCount() {
		// Fails with a NullPointerException if setList has not been called.
		return list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
			View convertView = inflater.inflate(R.layout.item_select_coupon, parent, false);
			holder = new ViewHolder(convertView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.condition = (TextView) convertView.findViewById(R.id.condition);
			holder.expire_time = (TextView) convertView.findViewById(R.id.expire_time);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The amount is joined with the 元 suffix; for example, an amount of 20 shows "20元".
		holder.amount.setText(list.get(position).getAmount()+"元");
		holder.condition.setText(list.get(position).getCondition());
		holder.expire_time.setText(list.get(position).getExpire_time());
		// isEmpty runs first, so with nothing selected the item's getCoupon_id is never called;
		// with a selection, each item's coupon id must be non-null.
		if(!TextUtils.isEmpty(coupon_id) && list.get(position).getCoupon_id().equals(coupon_id)){
			holder.imageView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the mark's space, so marked and unmarked rows line up; the else
			// branch also clears a mark left on a recycled holder.
			holder.imageView.setVisibility(View.INVISIBLE);
		}
	}
	
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imageView;
		TextView amount;
		TextView condition;
		TextView expire_time;

		public ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				// Row taps are dropped while no item listener is set.
				onItemClickListener.onItemClick(v, getPosition());
			}
		}
	}

}
