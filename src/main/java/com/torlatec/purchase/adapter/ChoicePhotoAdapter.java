/*
 * Shows a grid of photo file paths for the user to pick from. Position 0 is an "add picture" tile,
 * and the other positions load their file from list. The adapter is its own click listener for the
 * check marks. Picks are kept in map, from position to path, which the caller reads through
 * getMap. The number of picks is capped by size.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoicePhotoAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<String> list;
    /**
     * Maps each picked position to its path. Position 0 never gets a visible check mark, so it is
     * never added.
     */
    private Map<Integer, String> map;
    private Context context;
    /**
     * These remember the last check mark tapped, whether that tap picked or unpicked. -1 means
     * nothing has been tapped yet.
     */
    private int befor_position;
    private View befor_view;
    /**
     * The most picks allowed. It defaults to 1, for single choice.
     */
    private int size;

    public ChoicePhotoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        map = new HashMap<>();
        befor_position = -1;
        size = 1;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setSize(int size) {
        this.size = size;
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
            convertView = inflater.inflate(R.layout.item_choice_photo, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.check_image = (ImageView) convertView.findViewById(R.id.check_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Each cell is a square one third of the screen width.
        params.width = ScreenHelper.init(context).getWidth() / 3;
        params.height = ScreenHelper.init(context).getWidth() / 3;
        // Position 0 is the add tile. Its entry in list is never loaded as a photo, and its check
        // mark is hidden.
        if (position == 0) {
            holder.image.setImageBitmap(null);
            RequestManager.loadImage().load(R.mipmap.add_picture_icon).into(holder.image);
            holder.check_image.setVisibility(View.GONE);
        } else {
            holder.check_image.setVisibility(View.VISIBLE);
            RequestManager.loadImage().load(new File(list.get(position))).resize(ScreenHelper.init(context).getWidth() / 3, ScreenHelper.init(context).getWidth() / 3).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(holder.image);
        }
        // The check state comes from map on every bind, so recycled views show the right state for
        // their new position.
        if (map.containsKey(position)) {
            holder.check_image.setSelected(true);
        } else {
            holder.check_image.setSelected(false);
        }
        holder.check_image.setTag(position);
        holder.check_image.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int curr_position = (int) v.getTag();
        if (map.containsKey(curr_position)) {
            map.remove(curr_position);
            v.setSelected(false);
        } else {
            // When the cap is reached, the last tapped position is dropped to make room. With size
            // 2, tapping 3, then 5, then 7 removes 5 and leaves {3, 7}. With size 1, tapping 3
            // then 5 leaves {5}.
            if (map.size() >= size && befor_position > -1) {
                map.remove(befor_position);
                // The remembered view may since have been recycled for another position, so it is
                // cleared only if its tag still equals the dropped position.
                if (Integer.valueOf(befor_position).equals(befor_view.getTag())) befor_view.setSelected(false);
            }
            map.put(curr_position, list.get(curr_position));
            v.setSelected(true);
        }
        befor_position = curr_position;
        befor_view = v;
    }

    class ViewHolder {
        ImageView image;
        ImageView check_image;
    }


}
