package com.torlatec.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.model.Product;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a product list in one of two layouts: LINE_ONE (one product per row) or LINE_TWO
 * (grid cells). setList must be called before the adapter is attached, because getCount reads list
 * directly. views holds inflated cells by position so that a LINE_TWO cell can find the cell to
 * its left.
 */
public class ProductAdapter extends BaseAdapter {
	
	private Context context;
	private View.OnClickListener clickListener;
	private List<Product> list;
	private List<View> views;
	private Type type;
	
	public ProductAdapter(Context context,View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.context = context;
		type = Type.LINE_ONE;
		views = new ArrayList<View>();
	}
	
	public void setList(List<Product> list) {
		this.list = list;
	}
	
	/**
	 * Clears the stored cells because they were inflated for the previous layout.
	 */
	public void setType(Type type) {
		this.type = type;
		views.clear();
	}
	
	public enum Type {
		LINE_ONE,
		LINE_TWO
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if(Type.LINE_ONE == type){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_product,null);
			}else if(Type.LINE_TWO == type){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_grid,null);
			}
			holder.product_name = (TextView) convertView.findViewById(R.id.name);
			holder.product_name.setMaxLines(2);
			holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.buy = convertView.findViewById(R.id.buy);
			convertView.setTag(holder);
			// Only grid cells register the height-matching listener, once per inflated view. Rows
			// in the one-per-line layout are stretched to the full width instead.
			if(Type.LINE_TWO == type){
				holder.update();
			}else{
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
		// Grid images are a 174 square scaled by ScreenHelper, and list images are a 130 square.
		// The image request uses the same size, so the decoded bitmap matches the view.
		if(Type.LINE_TWO == type){
			params.width = params.height = ScreenHelper.init(context).getBestLength(174);
			RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(),"Product"), listener,
					ScreenHelper.init(context).getBestLength(174), ScreenHelper.init(context).getBestLength(174));
		}else{
			params.width = ScreenHelper.init(context).getBestLength(130);
			params.height = ScreenHelper.init(context).getBestLength(130);
			RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(),"Sort"), listener,
					ScreenHelper.init(context).getBestLength(130), ScreenHelper.init(context).getBestLength(130));
		}
		
		
		// The context must be an Activity, or this cast throws.
		holder.product_price.setText(CommonHelper.with().getPrice((Activity) context, "￥ "+list.get(position).getPrice()));
		holder.product_name.setText(list.get(position).getProduct_name());
		// The image view carries its whole cell, so the layout listener can resize the cell rather
		// than only the image.
		holder.product_logo.setTag(convertView);
		// The cell is stored at its position because update() reads views.get(position - 1) as the
		// left neighbour.
		views.add(position, convertView);
		// The position tag is read both by the click listener and by the layout listener.
		holder.buy.setTag(position);
		holder.buy.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	class ViewHolder{
		TextView product_name;
		ImageView product_logo;
		TextView product_price;
		View buy;
		
		
		// Gives both cells of a two-column row the height of the taller one
		public void update(){
			product_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// This is checked again because the listener outlives a later setType call.
					if(Type.LINE_TWO == type){
						int position = (Integer) buy.getTag();
						// Only odd positions (the right column) adjust. The size check keeps
						// views.get in range.
						if(position > 0 && position%2 == 1 && views.size() > position){
							View v = (View) product_logo.getTag();
							int height = v.getHeight();
							View view = views.get(position-1);
							int lastheight = view.getHeight();
							// For example, if this cell is 300 and the left one is 260, the left
							// one becomes 300. Equal heights change nothing, so the relayout
							// triggered by setLayoutParams stops there.
							if(height > lastheight){
								view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
							}else if(height < lastheight){
								v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,lastheight));
							}
						}
					}
				}
			});
		}
	}

}
