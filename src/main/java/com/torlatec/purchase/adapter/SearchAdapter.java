/*
 * Lists search-history words in a RecyclerView, one text row per SearchKeyBean, and forwards a row
 * click to the registered listener with the row's position. Each holder registers itself as its
 * item view's click listener when it is created, so binding only sets the text. The listener field
 * is read at click time, so it can be set or replaced after the adapter is in use.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.SearchKeyBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Shows the search history words and reports clicks by position.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<SearchKeyBean> list;
    /**
     * Optional; while it is null, clicks are ignored.
     */
    private OnRecyclerViewItemClickListener onItemClickListener;

    public SearchAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must be non-null before the RecyclerView asks for the count; only the reference is stored,
     * so later changes need a notify call.
     */
    public void setList(List<SearchKeyBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_text, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the text changes on bind; the click wiring was done once in the holder's
        // constructor.
        holder.key.setText(list.get(position).getKey());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView key;

        public ViewHolder(View itemView) {
            super(itemView);
            key = (TextView) itemView.findViewById(R.id.text);
            // One listener per holder serves whatever item the holder is bound to at the moment.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows the item's current place.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
