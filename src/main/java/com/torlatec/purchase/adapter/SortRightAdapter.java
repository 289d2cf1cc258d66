/*
 * Binds each child category of the currently chosen parent to a reused text row showing its name.
 * When a different parent is chosen, the caller swaps the list through setList and must then
 * notify the adapter, since only the reference is stored. Rows keep their TextView in the tag, so
 * recycled rows skip the lookup.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.SortBean;

import java.util.List;

/**
 * The child categories of the chosen parent.
 */
public class SortRightAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SortBean> list;

    public SortRightAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<SortBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException until setList has supplied a list.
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
        TextView text;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text, parent, false);
            text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        // Only the name is set; these rows carry no selected state.
        text.setText(list.get(position).getSort_name());
        return convertView;
    }

}
