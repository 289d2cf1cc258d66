/*
 * Binds order records into RecyclerView rows. Each bind writes the factory name, turns the status
 * code into text through getStatus and shows the amount with a prefix. It then rebuilds the
 * product rows, inflating one view per product through getProductView. Each product view computes
 * its line total from price and quantity strings and loads its logo at a size sent in the image
 * URL. Row taps go to the item listener with the holder position.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.OrderBean;
import com.torlatec.purchase.bean.OrderProductBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * One row per order: the factory, the order's state, its products and its total. Tapping a row
 * goes to the item listener.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<OrderBean> list;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public OrderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held by reference and read on each count and bind, so it must be set before the
     * RecyclerView asks for its size.
     */
    public void setList(List<OrderBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_order, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderBean order = list.get(position);
        holder.company_name.setText(order.getFactory_name());
        holder.order_status.setText(getStatus(order.getOrder_status()));
        // The order amount is shown as given, not passed through formatDigital like the line
        // totals.
        holder.total_amount.setText("合计：￥" + order.getAmount());
        // Product rows are rebuilt on every bind, because the holder may be recycled.
        holder.products.removeAllViews();
        // An order whose product list is empty leaves the container empty after the clear above.
        for (int i = 0; i < order.getList().size(); i++) {
            holder.products.addView(getProductView(order.getList().get(i)));
        }
    }

    /**
     * The state names of the order detail screen, by the same codes.
     */
    private String getStatus(String order_status) {
        // Codes are compared as strings from the constant side, so a null or unlisted code falls
        // through to the last return.
        if ("1".equals(order_status)) {
            return "等待买家付款";
        } else if ("2".equals(order_status)) {
            return "等待卖家发货";
        } else if ("3".equals(order_status)) {
            return "等待买家收货";
        } else if ("4".equals(order_status)) {
            return "申请退款中";
        } else if ("5".equals(order_status)) {
            return "无效订单";
        } else if ("6".equals(order_status)) {
            return "已确认收货";
        } else if ("7".equals(order_status)) {
            return "取消订单";
        }
        return "未知状态，请联系客服";
    }

    private View getProductView(OrderProductBean product) {
        // Inflated without a parent because the caller adds the view to the products container.
        View view = inflater.inflate(R.layout.item_submit_order_product, null);
        ImageView product_logo = (ImageView) view.findViewById(R.id.product_logo);
        TextView product_name = (TextView) view.findViewById(R.id.product_name);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView quantity = (TextView) view.findViewById(R.id.quantity);
        TextView amount = (TextView) view.findViewById(R.id.amount);
        product_name.setText(product.getProduct_name());
        price.setText("￥" + product.getPrice());
        quantity.setText(" X " + product.getQuantity());
        // The line total is price times quantity, e.g. "12.50" and "3" give 37.5 before
        // formatDigital; both strings must parse, or the bind throws NumberFormatException.
        amount.setText("￥" + CommonHelper.with().formatDigital(Double.parseDouble(product.getPrice()) * Integer.parseInt(product.getQuantity())));
        ViewGroup.LayoutParams params = product_logo.getLayoutParams();
        // Each product view is newly inflated, so the logo is made square here every time, at the
        // length for a base of 60.
        params.width = params.height = ScreenHelper.init(context).getBestLength(60);
        RequestManager.loadImage()
                .load(CommonHelper.with().changeUrl(product.getProduct_logo(), params.width + "x" + params.height))
                .resize(params.width, params.height)
                .placeholder(R.mipmap.image_loading_default)
                .error(R.mipmap.image_fail_default)
                .centerInside()
                .into(product_logo);
        return view;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView company_name;
        TextView order_status;
        LinearLayout products;
        TextView total_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            company_name = (TextView) itemView.findViewById(R.id.company_name);
            order_status = (TextView) itemView.findViewById(R.id.order_status);
            products = (LinearLayout) itemView.findViewById(R.id.products);
            total_amount = (TextView) itemView.findViewById(R.id.total_amount);
            // The whole row reports taps, not a single child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
