/*
 * Lists city names in a RecyclerView and passes each row tap to a listener, along with the row's
 * position.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.CityBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private List<CityBean> list;
    /**
     * This must be set before a row can be tapped, because the click handler calls it without a
     * null check.
     */
    private OnRecyclerViewItemClickListener onItemClickListener;

    public CityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<CityBean> list){
        this.list = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_text, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.city_name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView city_name;

        public ViewHolder(View itemView) {
            super(itemView);
            if(itemView!=null){
                city_name = (TextView) itemView.findViewById(R.id.text);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so the listener gets the row's current
                        // position rather than the one it had when the holder was created.
                        onItemClickListener.onItemClick(v, getPosition());
                    }
                });
            }
        }
    }

}
