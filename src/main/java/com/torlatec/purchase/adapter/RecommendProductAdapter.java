/*
 * Shows recommended ProductBean items, always in the grid-cell layout. The image size is set once
 * when each cell is created, and each bind loads the product image at that size. The listId given
 * at construction is written into every row's tag and every buy tag, so listeners shared by
 * several of these adapters can tell them apart.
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
 * Adapter for a two-column grid of recommended products. The list's id is kept so that click tags
 * can name it. setList must be called before the adapter is attached.
 */
public class RecommendProductAdapter extends RecyclerView.Adapter<RecommendProductAdapter.ViewHolder> {
	
	private Context context;
	/**
	 * Fixed for the adapter's life; read by every ViewHolder constructor and every bind.
	 */
	private int listId;
	private View.OnClickListener clickListener;
	private OnRecyclerViewItemClickListener onItemClickListener;
	private List<ProductBean> list;
	
	public RecommendProductAdapter(Context context,int listId) {
		this.context = context;
		this.listId = listId;
	}
	public void setList(List<ProductBean> list) {
		this.list = list;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	
	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
			// There is no getItemViewType override, so every row uses this one layout.
			View convertView = LayoutInflater.from(context).inflate(R.layout.item_grid,parent,false);
			holder = new ViewHolder(convertView);
			holder.product_name = (TextView) convertView.findViewById(R.id.name);
			holder.product_name.setMaxLines(2);
			holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.buy = convertView.findViewById(R.id.buy);
			
			// Every cell has the same square size, so it is set once at creation; recycled holders
			// keep it.
			ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
			params.width = params.height = ScreenHelper.init(context).getBestLength(174);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
		// Cancels the pending request from this holder's previous row, so a late response cannot
		// overwrite the new image.
		if (holder.imageContainer != null) {
			holder.imageContainer.cancelRequest();
		}
		// The URL is rewritten with the "Product" key and requested at the same 174-based size as
		// the view.
		holder.imageContainer = RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(),"Product"), listener,
				ScreenHelper.init(context).getBestLength(174), ScreenHelper.init(context).getBestLength(174));
		
		
		// Requires an Activity context; any other Context fails this cast with a
		// ClassCastException.
		holder.product_price.setText(CommonHelper.with().getPrice((Activity) context, "￥ "+list.get(position).getPrice()));
		holder.product_name.setText(list.get(position).getProduct_name());
		// The tag has the form "position:listId", for example "5:<list id>". It lets one click
		// listener serve several lists.
		holder.buy.setTag(position+":"+listId);
		holder.buy.setOnClickListener(clickListener);
	}
	
	/**
	 * The ViewHolder is a non-static inner class, so it reads the enclosing adapter's listId and
	 * onItemClickListener directly.
	 */
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView product_name;
		ImageView product_logo;
		TextView product_price;
		View buy;
		ImageLoader.ImageContainer imageContainer;

		public ViewHolder(View itemView) {
			super(itemView);
			// The row's tag is the list id, which tells the shared item listener which list
			// was tapped.
			itemView.setTag(listId);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				// The listener is looked up at tap time, unlike the buy listener, which is fixed
				// when the row is bound.
				onItemClickListener.onItemClick(v, getPosition());
			}
		}
	}

}
