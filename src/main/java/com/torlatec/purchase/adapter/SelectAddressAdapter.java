/*
 * Shows saved delivery addresses in swipeable rows, built on RecyclerSwipeAdapter from the
 * daimajia swipe library. Each row shows the consignee, phone, region and address, with a prefix
 * on the default address and a check mark on the address whose id equals consignee_id. A tap on
 * the row content goes to onItemClickListener. The edit view opens the swipe. The edit2 view
 * starts AddressDetailActivity for a result. The delete view goes to the shared click listener,
 * tagged with the Integer bind position.
 */
package com.torlatec.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.torlatec.purchase.core.view.activity.AddressDetailActivity;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.utils.ActivityHelper;

import java.util.List;

public class SelectAddressAdapter extends RecyclerSwipeAdapter<SelectAddressAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private List<AddressBean> list;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private View.OnClickListener listener;
    private Context context;
    /**
     * Id of the address to mark with the check. If it is null, no row is marked, since
     * equals(null) is false.
     */
    private String consignee_id;

    public SelectAddressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setList(List<AddressBean> list){
        this.list = list;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setConsignee_id(String consignee_id){
        this.consignee_id = consignee_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_select_address, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectAddressAdapter.ViewHolder viewHolder, int position) {
        // LayDown keeps the hidden actions fixed underneath while the surface slides over them.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The tag is the position at bind time. The shared listener reads it to find which address
        // to delete.
        viewHolder.delete.setTag(position);
        viewHolder.delete.setOnClickListener(listener);
        viewHolder.consignee.setText(list.get(position).getConsignee());
        viewHolder.phone.setText(list.get(position).getMobile());
        // A status of "2" marks the default address, which gets the "[默认] " prefix before the
        // region.
        if("2".equals(list.get(position).getStatus())){
            viewHolder.address.setText("[默认] "+list.get(position).getRegion() + "  " + list.get(position).getAddress());
        }else {
            viewHolder.address.setText(list.get(position).getRegion() + "  " + list.get(position).getAddress());
        }
        // The check is hidden first because the holder may be recycled from the checked row.
        viewHolder.choice_image.setVisibility(View.GONE);
        // A null consignee_id on an address throws NullPointerException here.
        if(list.get(position).getConsignee_id().equals(consignee_id)){
            viewHolder.choice_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Tells RecyclerSwipeAdapter which view in each row is the SwipeLayout to manage.
        return R.id.swipeLayout;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        LinearLayout content;

        SwipeLayout swipeLayout;
        LinearLayout edit2;
        LinearLayout delete;
        View edit;
        ImageView choice_image;
        TextView consignee;
        TextView phone;
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);
            if(itemView!=null){
                swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeLayout);
                content = (LinearLayout) itemView.findViewById(R.id.content);
                edit2 = (LinearLayout) itemView.findViewById(R.id.edit2);
                delete = (LinearLayout) itemView.findViewById(R.id.delete);
                choice_image = (ImageView) itemView.findViewById(R.id.choice_image);
                consignee = (TextView) itemView.findViewById(R.id.consignee);
                phone = (TextView) itemView.findViewById(R.id.phone);
                address = (TextView) itemView.findViewById(R.id.address);
                edit = itemView.findViewById(R.id.edit);
                content.setOnClickListener(this);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the swipe from code, the same as the user swiping the row.
                        swipeLayout.open();
                    }
                });
                edit2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends type 1, the number of addresses, and this row's consignee_id and
                        // region_id. Context must be an Activity or the cast throws
                        // ClassCastException. The calling activity's result handler must check for
                        // request code 0x0101.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("num", list.size());
                        bundle.putString("consignee_id", list.get(getPosition()).getConsignee_id());
                        bundle.putString("region_id", list.get(getPosition()).getRegion_id());
                        ActivityHelper.init((Activity)context).startActivityForResult(AddressDetailActivity.class, bundle, 0x0101);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is optional here, unlike in CityAdapter and FilterItemAdapter. Taps are
            // ignored while it is null.
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
