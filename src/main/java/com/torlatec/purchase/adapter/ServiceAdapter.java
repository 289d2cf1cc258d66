/*
 * Binds each service to a reused text row showing its name, with the row's selected state taken
 * from the bean's own select flag. Because the flag lives in each bean, any number of rows can
 * show as selected; changing the choice means updating the beans and notifying the adapter. The
 * row's TextView is kept as its tag, so recycled rows skip the lookup.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.ServiceBean;

import java.util.List;

/**
 * A grid of service names; a chosen service shows in the selected state.
 */
public class ServiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ServiceBean> list;

    public ServiceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ServiceBean> list) {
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
        TextView text;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text, parent, false);
            text = (TextView) convertView.findViewById(R.id.text);
            // The tag holds the TextView itself rather than a holder object, since the row has
            // just one view to bind.
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(list.get(position).getService_name());
        // Set on every bind so a recycled row never keeps the previous item's selected state.
        text.setSelected(list.get(position).isSelect());
        return convertView;
    }

}
