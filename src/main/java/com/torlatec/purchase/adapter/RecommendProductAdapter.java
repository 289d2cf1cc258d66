package com.torlatec.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.model.RecommendProduct;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * Adapter for a two-column grid of recommended products. The grid is kept so that its children can
 * be measured and so that click tags can name it. setList must be called before the adapter is
 * attached.
 */
public class RecommendProductAdapter extends BaseAdapter {
	
	private Context context;
	private GridView gridView;
	private View.OnClickListener clickListener;
	private List<RecommendProduct> list;
	
	public RecommendProductAdapter(Context context,GridView gridView,View.OnClickListener clickListener) {
		this.context = context;
		this.gridView = gridView;
		this.clickListener = clickListener;
	}
	public void setList(List<RecommendProduct> list) {
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid,null);
			holder.product_name = (TextView) convertView.findViewById(R.id.name);
			holder.product_name.setMaxLines(2);
			holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.buy = convertView.findViewById(R.id.buy);
			
			ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
			// The layout is always the grid cell, so the image size is set once when the cell is
			// inflated.
			params.width = params.height = ScreenHelper.init(context).getBestLength(174);
			convertView.setTag(holder);
			holder.update();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
		RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(),"Product"), listener,
				ScreenHelper.init(context).getBestLength(174), ScreenHelper.init(context).getBestLength(174));
		
		
		// The context must be an Activity, or this cast throws.
		holder.product_price.setText(CommonHelper.with().getPrice((Activity) context, "￥ "+list.get(position).getPrice()));
		holder.product_name.setText(list.get(position).getProduct_name());
		// The image view carries its whole cell, so the listener can resize the cell itself.
		holder.product_logo.setTag(convertView);
		// The tag has the form "position:gridId", for example "5:<grid id>". It lets one click
		// listener serve several grids. The layout listener reads the part before the colon.
		holder.buy.setTag(position+":"+gridView.getId());
		holder.buy.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	class ViewHolder{
		TextView product_name;
		ImageView product_logo;
		TextView product_price;
		View buy;
		
		// Sizes a right-column cell after the grid child to its left
		public void update(){
			product_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					String[] strings = buy.getTag().toString().split(":");
					int position = Integer.parseInt(strings[0]);
					// Only odd positions, which are right-column cells, are resized.
					if(position > 0 && position%2 == 1){
						View convertView = (View) product_logo.getTag();
						View v = gridView.getChildAt(position-1);
						int height = v.getHeight();
						View view = gridView.getChildAt(position-1);
						int lastheight = view.getHeight();
						// v and view are the same child, so the cell always takes that child's
						// height. For example, a left child of 280 makes this cell 280.
						if(height <= lastheight){
							height = lastheight;
						}
						convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
					}
				}
			});
		}
	}

}
