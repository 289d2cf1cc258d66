/*
 * Backs a ListView of order products, caching a view holder in each row's tag. The logo view is
 * made square once, when a row is first inflated. Each bind then sets the texts and computes the
 * line total from the price and quantity strings. It loads the logo at the same length, requesting
 * that size from the server through changeUrl.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.OrderProductBean;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * The products of one order: logo, name, unit price, quantity and line total.
 */
public class OrderDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<OrderProductBean> list;

    public OrderDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held by reference and read on each count and bind, so it must be set before the
     * ListView asks for its count.
     */
    public void setList(List<OrderProductBean> list) {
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
            convertView = inflater.inflate(R.layout.item_submit_order_product, parent, false);
            holder.product_logo = (ImageView) convertView.findViewById(R.id.product_logo);
            holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
            // The logo is sized only when a row is created, because a recycled row keeps its
            // layout params.
            params.width = params.height = ScreenHelper.init(context).getBestLength(60);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderProductBean product = list.get(position);
        holder.product_name.setText(product.getProduct_name());
        holder.price.setText("￥" + product.getPrice());
        holder.quantity.setText(" X " + product.getQuantity());
        // For example, price "9.9" times quantity "2" gives 19.8 before formatDigital; strings
        // that do not parse throw NumberFormatException.
        holder.amount.setText("￥" + CommonHelper.with().formatDigital(Double.parseDouble(product.getPrice()) * Integer.parseInt(product.getQuantity())));
        // The length is computed again rather than read from the params; the same base of 60 keeps
        // the URL size, the decode size and the view size equal.
        int length = ScreenHelper.init(context).getBestLength(60);
        RequestManager.loadImage()
                .load(CommonHelper.with().changeUrl(product.getProduct_logo(), length + "x" + length))
                .resize(length, length)
                .placeholder(R.mipmap.image_loading_default)
                .error(R.mipmap.image_fail_default)
                .centerInside()
                .into(holder.product_logo);
        return convertView;
    }

    class ViewHolder {
        ImageView product_logo;
        TextView product_name;
        TextView price;
        TextView quantity;
        TextView amount;
    }

}
