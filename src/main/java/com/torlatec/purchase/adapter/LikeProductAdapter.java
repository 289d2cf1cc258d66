/*
 * Renders recommended ProductBean items as grid cells, each with a square image, a two-line name,
 * a formatted price and a buy button. Each adapter is built with a list id, so several such lists
 * on one screen can share listeners: the id goes into every row's tag, and into the buy button's
 * tag together with the position. Holders keep their pending image request, and rebinding a
 * recycled holder cancels it before starting the new one. The context must be an Activity for the
 * price formatting, and setList must be called before the first layout.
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
 * Two-column grid of recommended products. The layout manager gives both items of a row the
 * taller height.
 */
public class LikeProductAdapter extends RecyclerView.Adapter<LikeProductAdapter.ViewHolder> {

    private Context context;
    private List<ProductBean> list;
    /**
     * Copied into the tags of both the row and the buy button; it never changes after
     * construction.
     */
    private int listId;
    /**
     * Shared by every buy button, which identifies its item through the tag set in
     * onBindViewHolder.
     */
    private View.OnClickListener clickListener;
    /**
     * Receives row taps, which are dropped while it is null.
     */
    private OnRecyclerViewItemClickListener onItemClickListener;

    public LikeProductAdapter(Context context,int listId) {
        this.context = context;
        this.listId=listId;
    }

    //要动态改变的集合数据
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
            // With attachToRoot false, the cell takes its layout params from the parent without
            // being added yet.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
            holder = new ViewHolder(convertView);
            holder.product_name = (TextView) convertView.findViewById(R.id.name);
            holder.product_name.setMaxLines(2);
            holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
            holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            holder.buy = convertView.findViewById(R.id.buy);
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.product_logo.getLayoutParams();
            // Width and height get the same value, so the image is square, and onBindViewHolder
            // requests the image at these same bounds.
            params.width =params.height= ScreenHelper.init(context).getBestLength(174);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        // Cancelling keeps an image that is still loading for the holder's previous item from
        // appearing on the new one.
        if (holder.imageContainer != null) {
            holder.imageContainer.cancelRequest();
        }
        holder.imageContainer = RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(), "Product"), listener, ScreenHelper.init(context).getBestLength(174), ScreenHelper.init(context).getBestLength(174));

        // This throws ClassCastException if the context is not an Activity.
        holder.product_price.setText(CommonHelper.with().getPrice((Activity) context, "￥ " + list.get(position).getPrice()));
        holder.product_name.setText(list.get(position).getProduct_name());
        // The tag is "position:listId", for example position 5 in a list with id 7 gives "5:7".
        holder.buy.setTag(new StringBuilder(String.valueOf(position)).append(":").append(listId).toString());
        // The same listener object is set on every bind; if this runs before setClickListener, the
        // button gets a null listener.
        holder.buy.setOnClickListener(clickListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView product_logo;
        TextView product_price;
        TextView product_name;
        View buy;
        ImageLoader.ImageContainer imageContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row's tag is the list id, which tells the shared item listener which list was
            // tapped.
            itemView.setTag(listId);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition gives the holder's current position, and since v is the row view,
                // the listener can read the list id from its tag.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
