/*
 * Binds each parent category to a reused text row and shows the row whose position equals the
 * stored index as selected. The index lives in the adapter rather than the data, so at most one
 * row is selected. setSelect stores it and asks for a redraw, and getView compares each position
 * against it.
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
 * The parent categories; the chosen one shows in the selected state.
 */
public class SortLeftAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SortBean> list;
    /**
     * -1 until a category is chosen.
     */
    private int select = -1;

    public SortLeftAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<SortBean> list) {
        this.list = list;
    }

    /**
     * Marks the chosen row and redraws the list.
     */
    public void setSelect(int select) {
        this.select = select;
        // getView reads the index only when rows are rebound, so without this the old highlight
        // would stay on screen.
        notifyDataSetChanged();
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
        TextView text;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text, parent, false);
            text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(list.get(position).getSort_name());
        // Assigned on every bind so a recycled row that was highlighted is cleared; while select
        // is -1, no row matches.
        text.setSelected(position == select);
        return convertView;
    }

}
