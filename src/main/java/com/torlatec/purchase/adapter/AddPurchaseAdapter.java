/*
 * Backs a grid of photo cells from a list of strings that must be set through setList before the
 * grid first asks for its count. On every bind, each cell's image is resized to a quarter of the
 * screen width. It is then filled either with the add icon or with the image file at that path,
 * loaded through the shared image loader at the cell size.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ScreenHelper;

import java.io.File;
import java.util.List;

/**
 * The photo grid of a purchase request. Entries are file paths; the string "null" is the "add
 * picture" cell.
 */
public class AddPurchaseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> list;
    private Context context;

    public AddPurchaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied, and getCount and getView read it directly, so
     * changes to it appear on the next refresh.
     */
    public void setList(List<String> list) {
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
            convertView = inflater.inflate(R.layout.item_choice_photo, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.check_image = (ImageView) convertView.findViewById(R.id.check_image);
            // Photos here are only shown, never checked.
            holder.check_image.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Four cells fit in a row.
        int length = ScreenHelper.init(context).getWidth() / 4;
        // Both sides get the same quarter width, so the cell stays square; for a width of 1080
        // each side is 270.
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = params.height = length;
        // The marker is the literal text "null", compared from the constant side.
        if ("null".equals(list.get(position))) {
            RequestManager.loadImage().load(R.mipmap.add_picture_icon).into(holder.image);
        } else {
            // Only real photos get resize, placeholder and error images; resizing to the cell
            // length keeps the decoded bitmap small, and centerInside fits the whole photo without
            // cropping.
            RequestManager.loadImage().load(new File(list.get(position))).resize(length, length).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(holder.image);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        ImageView check_image;
    }

}
