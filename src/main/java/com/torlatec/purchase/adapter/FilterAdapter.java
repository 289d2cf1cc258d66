/*
 * Binds filter groups into RecyclerView rows and reports taps with the row position. Each bind
 * sets the group name and chosen value, then picks the value's colour by comparing it with the
 * literal "全部". The whole row is the click target.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.FilterBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * One row per filter group: its name and the chosen value. "全部" (nothing chosen) shows grey,
 * any other value red.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<FilterBean> list;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public FilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held by reference and read on each count and bind, so it must be set before the
     * RecyclerView asks for its size.
     */
    public void setList(List<FilterBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.value.setText(list.get(position).getValue());
        // This is an exact string match, so any other text, even with extra spaces, is coloured
        // red.
        if ("全部".equals(list.get(position).getValue())) {
            // Both branches set a colour so a recycled row does not keep the previous row's
            // colour.
            holder.value.setTextColor(context.getResources().getColor(R.color.text_grey));
        } else {
            holder.value.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView value;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            value = (TextView) itemView.findViewById(R.id.value);
            // The whole row, not just the value text, reports the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; the position is read at tap time, so it
            // follows recycling.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
