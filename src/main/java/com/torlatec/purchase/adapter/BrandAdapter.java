/*
 * Backs a sticky-header list view with one list of brands: each row shows a brand name, and each
 * header shows that brand's upper-cased first letter. Positions index straight into the list, so
 * setList must run before the view asks for a count.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.BrandBean;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Brand names under sticky first-letter headers. The list is expected in letter order, as the
 * server sends it, so that each letter forms one section.
 */
public class BrandAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<BrandBean> list;

    public BrandAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list as is and does not call notifyDataSetChanged itself.
     */
    public void setList(List<BrandBean> list) {
        this.list = list;
    }

    /**
     * Returns the position of the first brand under the given letter, or -1 if none has it.
     */
    public int getLettersForPosition(String letter) {
        for (int i = 0; i < list.size(); i++) {
            // The first match wins because of the letter order, so "b" finds the top brand under
            // "B"; a null letter never matches and gives -1.
            if (list.get(i).getFirst_letter().equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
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
        // The TextView is kept as the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text, parent, false);
            text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(list.get(position).getBrand_name());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView letter;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_letter, parent, false);
            letter = (TextView) convertView.findViewById(R.id.letter);
            convertView.setTag(letter);
        } else {
            letter = (TextView) convertView.getTag();
        }
        letter.setText(list.get(position).getFirst_letter().toUpperCase());
        return convertView;
    }

    /**
     * Upper-casing first lets "a" and "A" both give "A".hashCode(), which is 65, so they share one
     * section.
     */
    @Override
    public long getHeaderId(int position) {
        // Brands with the same first letter share a header.
        return list.get(position).getFirst_letter().toUpperCase().hashCode();
    }

}
