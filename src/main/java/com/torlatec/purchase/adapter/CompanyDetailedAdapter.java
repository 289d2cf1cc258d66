/*
 * Lists a company's products in a ListView, using the item_product layout with its order-count
 * view switched on. getView recycles rows through a ViewHolder kept in the tag. On every bind it
 * resizes the image, starts the download, fills the name, formatted price and order-count text,
 * and tags the buy button with the row position for the shared click listener. The context passed
 * in must be an Activity, because the price text is built through CommonHelper.getPrice with an
 * Activity cast. setList must be called before the first getCount.
 */
package com.torlatec.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

public class CompanyDetailedAdapter extends BaseAdapter {

    private Context context;
    private List<ProductBean> list;
    private View.OnClickListener clickListener;

    public CompanyDetailedAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    //要动态改变的集合数据
    public void setList(List<ProductBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            holder.product_name = (TextView) convertView.findViewById(R.id.name);
            // Applied once at inflation; recycled rows keep the two-line limit.
            holder.product_name.setMaxLines(2);
            holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
            holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            holder.buy = convertView.findViewById(R.id.buy);
            // CollectProductAdapter uses the same layout without this view; here it is made
            // visible once per inflated row.
            holder.order_num.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike CollectProductAdapter, this sizing runs on every bind, recycled rows included.
        ViewGroup.LayoutParams params =
                (ViewGroup.LayoutParams) holder.product_logo.getLayoutParams();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        params.width = ScreenHelper.init(context).getBestLength(130);
        params.height = ScreenHelper.init(context).getBestLength(130);
        // The image URL goes through changeUrl with "Sort", and the decode bounds equal the 130
        // sizing just applied.
        RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(),"Sort"), listener, ScreenHelper.init(context).getBestLength(130), ScreenHelper.init(context).getBestLength(130));

        // This throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        holder.product_price.setText(CommonHelper.with().getPrice((Activity) context, "￥ " + list.get(position).getPrice()));
        holder.product_name.setText(list.get(position).getProduct_name());
        holder.order_num.setText(list.get(position).getPrice());
        // Re-tagged on every bind so the shared listener gets the row's current position.
        holder.buy.setTag(position);
        holder.buy.setOnClickListener(clickListener);
        return convertView;
    }


    class ViewHolder {
        ImageView product_logo;
        TextView product_price;
        TextView product_name;
        TextView order_num;
        View buy;
    }
}
