/*
 * Binds each recommended category to a reused row with its picture and name, keeping the row's
 * views in a ViewHolder stored in the tag. The picture is a square whose side ScreenHelper scales
 * from 60. That side sets the logo's size when a row is first inflated, goes with the path to
 * CommonHelper.changeUrl as a size string such as "LxL", and is the loader's resize target.
 * setList must supply the list before the adapter is used.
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
import com.torlatec.purchase.bean.RecommendSortBean;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * The home page's grid of recommended categories: picture and name.
 */
public class RecommendSortAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<RecommendSortBean> list;

    public RecommendSortAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<RecommendSortBean> list) {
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
        // The position is the id, so ids do not follow an item when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled one is offered, so the logo size below is set
        // once per row and kept by its reused layout params.
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot false gives the row the parent's layout params without adding it; the
            // adapter view adds it itself.
            convertView = inflater.inflate(R.layout.item_product_category, parent, false);
            holder.category_logo = (ImageView) convertView.findViewById(R.id.category_logo);
            holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
            ViewGroup.LayoutParams params = holder.category_logo.getLayoutParams();
            // Edits the params object the logo already holds, making it a square of the scaled 60
            // without a setLayoutParams call.
            params.width = params.height = ScreenHelper.init(context).getBestLength(60);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recomputed on every bind, recycled rows included, and matches the inflation-time size
        // because it scales the same 60.
        int length = ScreenHelper.init(context).getBestLength(60);
        // The request is made on every bind, so a recycled row loads the picture of its current
        // position rather than keeping the old one.
        RequestManager.loadImage().load(CommonHelper.with().changeUrl(list.get(position).getSort_path(), length + "x" + length)).resize(length, length).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(holder.category_logo);
        holder.category_name.setText(list.get(position).getSort_name());
        return convertView;
    }

    /**
     * Caches the two views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        ImageView category_logo;
        TextView category_name;
    }

}
