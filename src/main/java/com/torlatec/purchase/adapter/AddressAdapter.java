/*
 * Binds address records into swipeable RecyclerView rows. The owner supplies the list, one shared
 * delete listener and one item listener. Each bind fills consignee, phone and region plus street,
 * and tags the delete view with its row index. Taps on the row body and on the edit2 action both
 * report the same holder position. The owner tells them apart by the clicked view it receives.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.AddressBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Shows the address list in swipeable rows; swiping reveals the delete and edit actions. Tapping a
 * row or its edit action opens the address for editing through the item listener.
 */
public class AddressAdapter extends RecyclerSwipeAdapter<AddressAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<AddressBean> list;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private View.OnClickListener listener;

    public AddressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held by reference; getItemCount and onBindViewHolder read it directly, so it
     * must be set before the RecyclerView first asks for its size.
     */
    public void setList(List<AddressBean> list) {
        this.list = list;
    }

    /**
     * The same listener goes to every row's delete view, but only during binding, so replacing it
     * later reaches only rows bound afterwards.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read at click time, not bind time, so it can be set after rows exist; while
     * it is null, taps do nothing.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_select_address, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // LayDown leaves the hidden actions fixed under the row while the surface slides away from
        // them.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The tag is the row index as an Integer; the shared listener reads it to know which
        // address to delete.
        viewHolder.delete.setTag(position);
        viewHolder.delete.setOnClickListener(listener);
        viewHolder.consignee.setText(list.get(position).getConsignee());
        viewHolder.phone.setText(list.get(position).getMobile());
        // Status "2" is the default address.
        if ("2".equals(list.get(position).getStatus())) {
            // Region and street are joined by two spaces; for the default address the bracketed
            // prefix comes first, as in "[默认] region  street".
            viewHolder.address.setText("[默认] " + list.get(position).getRegion() + "  " + list.get(position).getAddress());
        } else {
            viewHolder.address.setText(list.get(position).getRegion() + "  " + list.get(position).getAddress());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipeLayout;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SwipeLayout swipeLayout;
        LinearLayout content;
        LinearLayout edit2;
        LinearLayout delete;
        View edit;
        ImageView choice_image;
        TextView consignee;
        TextView phone;
        TextView address;

        /**
         * Views are looked up once per holder, and the click listeners set here stay for every
         * later bind of this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            content = (LinearLayout) itemView.findViewById(R.id.content);
            edit2 = (LinearLayout) itemView.findViewById(R.id.edit2);
            delete = (LinearLayout) itemView.findViewById(R.id.delete);
            choice_image = (ImageView) itemView.findViewById(R.id.choice_image);
            consignee = (TextView) itemView.findViewById(R.id.consignee);
            phone = (TextView) itemView.findViewById(R.id.phone);
            address = (TextView) itemView.findViewById(R.id.address);
            edit = itemView.findViewById(R.id.edit);
            // This list picks nothing, so the check mark stays hidden.
            choice_image.setVisibility(View.GONE);
            content.setOnClickListener(this);
            edit2.setOnClickListener(this);
            // The edit button only opens the swipe layout to reveal the actions.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.open();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
