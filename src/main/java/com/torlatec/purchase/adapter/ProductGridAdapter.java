/*
 * Backs a product view that can switch, by Type, between a one-per-row list layout and a
 * two-column grid layout. getView inflates the layout for the current type and fills in name,
 * price and image. In list mode it also fills region, order count and minimum-wholesale lines,
 * each with a coloured part. Each position's view is recorded in a position-indexed list, which
 * the grid items' layout listener reads to give both items in a row the same height. setList must
 * be called before display, and setType clears that record.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.torlatec.purchase.bean.Product;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<Product> list;
	private Context context;
	private Type type;
	private CallBack callBack;
	/**
	 * Indexed by position: holds the last view bound at each position, with null where nothing has
	 * been bound yet.
	 */
	private List<View> views;
	
	public ProductGridAdapter(Context context) {
		this.context = context;
		type = Type.LINE_TWO;
		views = new ArrayList<View>();
	}

	public void setList(List<Product> list) {
		this.list = list;
	}
	
	public void setCallBack(CallBack callBack){
		this.callBack = callBack;
	}
	
	public void setType(Type type){
		this.type = type;
		views.clear();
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
		// In list mode a recycled view is also thrown away when its holder has no region field,
		// since that means it was inflated from the grid layout.
		if (convertView == null || (Type.LINE_ONE == type && ((ViewHolder) convertView.getTag()).product_region == null)) {
			holder = new ViewHolder();
			if(Type.LINE_ONE == type){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_product_list, null);
				holder.product_region = (TextView) convertView.findViewById(R.id.product_region);
				holder.product_order = (TextView)convertView.findViewById(R.id.product_order);
				holder.product_wholesale = (TextView)convertView.findViewById(R.id.product_wholesale);
			}else if(Type.LINE_TWO == type){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, null);
			}
			
			holder.product_logo = (ImageView) convertView.findViewById(R.id.product_logo);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);

			convertView.setTag(holder);
			
			// Grid items get the height-equalizing listener. List items get an explicit full width
			// and wrapped height, because inflating without a parent drops the root's XML layout
			// parameters.
			if(Type.LINE_TWO == type){
				holder.update();
			}else{
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(Type.LINE_TWO == type){
			ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
			params.width = Math.round(220*CommonUtil.getScale());
			params.height = Math.round(220*CommonUtil.getScale());
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.product_logo, R.drawable.image_220x220_loading, R.drawable.image_220x220_error);
	    	RequestManager.getImageLoader().get(CommonUtil.replace("http://img.vendor.example/image/"+list.get(position).getImg_path(), "345x345"),
	    	listener, Math.round(220*CommonUtil.getScale()), Math.round(220*CommonUtil.getScale()));
		}else{
			ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
			params.width = Math.round(120*CommonUtil.getScale());
			params.height = Math.round(120*CommonUtil.getScale());
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.product_logo, R.drawable.image_120x120_loading, R.drawable.image_120x120_loading);
	    	RequestManager.getImageLoader().get(CommonUtil.replace("http://img.vendor.example/image/"+list.get(position).getImg_path(), "345x345"),
	    	listener, Math.round(120*CommonUtil.getScale()), Math.round(120*CommonUtil.getScale()));
			holder.product_region.setText(list.get(position).getRegion());
			
			// The coloured span starts after the two-character prefix and covers just the order
			// number, e.g. order number "35" colours indices 2 to 4.
			String s1 = "成交" + list.get(position).getOrder_number() + "笔";
			SpannableStringBuilder style = new SpannableStringBuilder(s1);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 2, list.get(position).getOrder_number().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			holder.product_order.setText(style);
			
			String s2 = list.get(position).getMinimum_wholesale() + list.get(position).getUnit() + "起批";
			SpannableStringBuilder style2 = new SpannableStringBuilder(s2);    
			// Only the leading minimum-wholesale figure is coloured, e.g. "10" colours indices 0
			// to 2, before the unit and the suffix.
			style2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, list.get(position).getMinimum_wholesale().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.product_wholesale.setText(style2);
		}
		holder.product_name.setText(list.get(position).getProduct_name());
		holder.product_price.setText("￥ "+ list.get(position).getPrice());
		
		holder.product_name.setMaxLines(2);
		// The price view's tag carries the whole item view, so the layout listener can measure and
		// resize it.
		holder.product_price.setTag(convertView);
		// Padding with nulls keeps set() within bounds, e.g. with size 2 and position 4 three
		// nulls are added.
		while(views.size() <= position){
			views.add(null);
		}
		views.set(position, convertView);
		// The name view's tag is refreshed on every bind, so the listener on a recycled view sees
		// its current position.
		holder.product_name.setTag(position);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the clicked view's tag as an Integer position and forwards it. The callback must
		// already be set and the view must carry such a tag.
		callBack.click((Integer)v.getTag());
	}
	
	class ViewHolder{
		ImageView product_logo;
		TextView product_name;
		TextView product_price;
		TextView product_region;
		TextView product_order;
		TextView product_wholesale;
		
		// Keeps the two items of a grid row at the same height
		public void update(){
			product_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					if(Type.LINE_TWO == type){
						int position = (Integer) (product_name.getTag());
						// Only odd positions act, since in two columns they are the right-hand
						// item; each is compared with the left item at position - 1 once that view
						// is recorded.
						if(position > 0 && position%2 == 1 && views.size() > position && views.get(position-1) != null){
							View product_price_view = (View) (product_price.getTag());
							int height = product_price_view.getHeight();
							View view = views.get(position-1);
							int lastheight = view.getHeight();
							// The taller height wins, e.g. a right item of 200 pixels next to a
							// left item of 180 sets the left one to 200. Equal heights change
							// nothing.
							if(height > lastheight){
								view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
							}else if(height < lastheight){
								product_price_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, lastheight));
							}
						}
					}
				}
			});
		}
	}
	
	public interface CallBack{
		public void click(int position);
	}
	
	public enum Type{
		LINE_ONE, LINE_TWO;
	}
}
