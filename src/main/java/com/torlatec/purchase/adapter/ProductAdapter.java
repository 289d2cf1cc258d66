/*
 * Binds a list of ProductBean items into RecyclerView rows and uses an adapter-wide type to choose
 * between a row layout and a grid-cell layout. getItemViewType returns the same type for every
 * position, so onCreateViewHolder inflates one of two layouts, and onBindViewHolder sizes the
 * product image and requests it at that same scaled size. A tap on a whole row goes to the item
 * listener with the holder's position. A tap on the buy view goes to the shared click listener,
 * which reads the position from the view's tag.
 */
package com.torlatec.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * Adapter for a product list in one of two layouts: LINE_ONE (one product per row) or LINE_TWO
 * (grid cells). setList must be called before the adapter is attached, because getItemCount reads
 * list directly. In the grid, the layout manager gives both cells of a row the taller height.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
	
	/**
	 * Used for inflation and screen scaling, and cast to Activity when formatting prices, so it
	 * must be an Activity.
	 */
	private Context context;
	private View.OnClickListener clickListener;
	private OnRecyclerViewItemClickListener onItemClickListener;
	/**
	 * Null until setList runs; getItemCount and every bind read it directly, so a null list fails
	 * with a NullPointerException.
	 */
	private List<ProductBean> list;
	/**
	 * Defaults to LINE_ONE in the constructor; its ordinal becomes the view type of every
	 * position.
	 */
	private Type type;
	
	public ProductAdapter(Context context) {
		this.context = context;
		type = Type.LINE_ONE;
	}
	
	public void setList(List<ProductBean> list) {
		this.list = list;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 1 is the one-per-line layout, 2 the grid.
	 */
	public void setViewType(int viewType) {
		// Any value other than 2, including 0 or a negative number, falls back to LINE_ONE.
		setType(viewType == 2 ? Type.LINE_TWO : Type.LINE_ONE);
	}
	
	/**
	 * Cells already inflated for the previous layout are not reused, because the view type
	 * changes with it.
	 */
	public void setType(Type type) {
		this.type = type;
	}
	
	/**
	 * The ordinals, 0 and 1, serve as the RecyclerView view types in getItemViewType and
	 * onCreateViewHolder.
	 */
	public enum Type {
		LINE_ONE,
		LINE_TWO
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The position is ignored, so all rows share one layout at a time; LINE_ONE gives 0 and
		// LINE_TWO gives 1.
		return type.ordinal();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
		View convertView = null;
			// Both layouts must contain the name, imageView, product_price and buy ids, because
			// the lookups below run for either one.
			if(Type.LINE_ONE.ordinal() == viewType){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_product,parent,false);
			}else if(Type.LINE_TWO.ordinal() == viewType){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_grid,parent,false);
			}
			holder = new ViewHolder(convertView);
			holder.product_name = (TextView) convertView.findViewById(R.id.name);
			holder.product_name.setMaxLines(2);
			holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.buy = convertView.findViewById(R.id.buy);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The layout params object is changed in place on every bind, because a recycled holder
		// may carry the size from an earlier layout.
		ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
		// A recycled holder may still have a pending request from its previous row; cancelling it
		// keeps the older image from landing over the new one.
		if (holder.imageContainer != null) {
			holder.imageContainer.cancelRequest();
		}
		// Grid cells use a square of getBestLength(174) with the "Product" URL key, and rows use
		// 130 with the "Sort" key; the request size matches the view size.
		if(Type.LINE_TWO == type){
			params.width = params.height = ScreenHelper.init(context).getBestLength(174);
			holder.imageContainer = RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(),"Product"), listener,
					ScreenHelper.init(context).getBestLength(174), ScreenHelper.init(context).getBestLength(174));
		}else{
			params.width = ScreenHelper.init(context).getBestLength(130);
			params.height = ScreenHelper.init(context).getBestLength(130);
			holder.imageContainer = RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(),"Sort"), listener,
					ScreenHelper.init(context).getBestLength(130), ScreenHelper.init(context).getBestLength(130));
		}
		
		
		// The price is prefixed with the yuan sign and a space before CommonHelper formats it.
		holder.product_price.setText(CommonHelper.with().getPrice((Activity) context, "￥ "+list.get(position).getPrice()));
		holder.product_name.setText(list.get(position).getProduct_name());
		// The position tag is read by the click listener.
		holder.buy.setTag(position);
		// The listener is read at bind time, so setting a new one later affects only rows bound
		// after that.
		holder.buy.setOnClickListener(clickListener);
	}
	
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView product_name;
		ImageView product_logo;
		TextView product_price;
		View buy;
		ImageLoader.ImageContainer imageContainer;

		public ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The listener is read at tap time, so one set after binding still receives row taps;
			// until one is set, row taps are ignored.
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(v, getPosition());
			}
		}
	}

}
