/*
 * Lists filter options in a RecyclerView. It shows a check mark on the option whose id equals
 * value and passes row taps to a listener, along with the row's position.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.FilterItemBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private List<FilterItemBean> list;
    private OnRecyclerViewItemClickListener onItemClickListener;
    /**
     * The id of the checked option. The default "-1" leaves every option unchecked unless some
     * option's id is itself "-1".
     */
    private String value;

    public FilterItemAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        value = "-1";
    }

    public void setValue(String value){
        this.value = value;
    }

    public void setList(List<FilterItemBean> list){
        this.list = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_filter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The check is hidden first because the holder may be recycled from a checked row.
        // Otherwise a stale check mark would stay.
        holder.isCheck.setVisibility(View.GONE);
        holder.name.setText(list.get(position).getName());
        // A null id on an item throws NullPointerException here.
        if(list.get(position).getId().equals(value)){
            holder.isCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        ImageView isCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            if(itemView!=null){
                name = (TextView) itemView.findViewById(R.id.name);
                isCheck = (ImageView) itemView.findViewById(R.id.isCheck);
                // The click handler calls onItemClickListener without a null check, so it must be
                // set before rows can be tapped.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, getPosition());
                    }
                });
            }
        }
    }

}
