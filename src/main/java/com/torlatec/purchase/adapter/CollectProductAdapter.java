/*
 * Backs a ListView of product rows, each with an image, a two-line name, a "￥ "-prefixed price and
 * a buy button. Rows are recycled: getView inflates item_product and caches its views in a
 * ViewHolder stored in the row's tag, but only when no recycled view is passed in. The buy
 * button's tag carries the row position, so the single click listener given to the constructor can
 * tell which product was chosen. setList has to run before the list is shown, because getCount
 * reads the list directly.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.model.Product;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

public class CollectProductAdapter extends BaseAdapter {

    private Context context;
    private List<Product> list;
    private View.OnClickListener clickListener;

    public CollectProductAdapter(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
    }

    //要动态改变的集合数据
    public void setList(List<Product> list) {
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
            // With a null parent, no parent layout params are applied to the inflated root, so the
            // image size is set by hand below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
            holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            holder.product_name = (TextView) convertView.findViewById(R.id.name);
            holder.buy = convertView.findViewById(R.id.buy);

            ViewGroup.LayoutParams params =
                    (ViewGroup.LayoutParams) holder.product_logo.getLayoutParams();
            // Sizing happens only on first inflation, because a recycled row keeps the params it
            // already has.
            params.width = ScreenHelper.init(context).getBestLength(130);
            params.height = ScreenHelper.init(context).getBestLength(130);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        // The URL passes through CommonHelper.changeUrl with "Product", and the requested bounds
        // match the view size set at inflation.
        RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(), "Product"), listener, ScreenHelper.init(context).getBestLength(130), ScreenHelper.init(context).getBestLength(130));

        holder.product_name.setMaxLines(2);
        holder.product_name.setText(list.get(position).getProduct_name());

        holder.product_price.setText("￥ " + list.get(position).getPrice());
        // This is rewritten on every bind; otherwise a recycled button would still carry the
        // position of its previous row.
        holder.buy.setTag(position);
        holder.buy.setOnClickListener(clickListener);
        return convertView;
    }


    /**
     * Holds the child views so that findViewById runs once per inflated row, not on every bind.
     */
    class ViewHolder {
        ImageView product_logo;
        TextView product_price;
        TextView product_name;
        View buy;
    }

}
