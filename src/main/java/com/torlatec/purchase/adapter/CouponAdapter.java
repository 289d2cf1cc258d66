/*
 * Shows coupons in a RecyclerView as two side-by-side panels whose background images depend on the
 * coupon's status and amount. onCreateViewHolder inflates item_coupon, looks up the panels and
 * texts once and sizes both panels. onBindViewHolder then fills the amount, name and validity text
 * and picks a pair of backgrounds. A status of "0" selects one of three amount tiers, and every
 * other status gets the plain pair. setList must be called before the first layout.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.CouponDetailBean;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<CouponDetailBean> list;

    public CouponAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //要动态改变的集合数据
    public void setList(List<CouponDetailBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
            // attachToRoot is false so the view takes its params from the parent without being
            // added; RecyclerView adds it itself.
            View convertView = inflater.inflate(R.layout.item_coupon, parent, false);
            holder = new ViewHolder(convertView);
            // The lookups happen here rather than in the holder constructor, and they are done
            // before the holder is returned, so the fields are set before any bind.
            holder.linearLayoutLeft = (LinearLayout) convertView.findViewById(R.id.linearLayoutLeft);
            holder.linearLayoutRight = (LinearLayout) convertView.findViewById(R.id.linearLayoutRight);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.validity = (TextView) convertView.findViewById(R.id.validity);

            // Both panels share the height from getBestLength(154), so they line up side by side;
            // only their widths differ.
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.linearLayoutLeft.getLayoutParams();
            params.width = ScreenHelper.init(context).getBestLength(176);
            params.height = ScreenHelper.init(context).getBestLength(154);

            ViewGroup.LayoutParams params2 = (ViewGroup.LayoutParams) holder.linearLayoutRight.getLayoutParams();
            params2.width = ScreenHelper.init(context).getBestLength(240);
            params2.height = ScreenHelper.init(context).getBestLength(154);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.amount.setText(list.get(position).getAmount());
        holder.name.setText(list.get(position).getName());
        holder.validity.setText(list.get(position).getValidity_period());
        // "0".equals avoids an exception when the status is null. The amount must parse as an
        // integer, or Integer.parseInt throws NumberFormatException. Up to 50, including zero and
        // negatives, gives bg1, 51 to 100 gives bg2 and anything above 100 gives bg3; "80" gets
        // bg2. Every integer falls into one tier, so a recycled holder never keeps its old
        // backgrounds.
        if ("0".equals(list.get(position).getStatus())) {
            if (Integer.parseInt(list.get(position).getAmount()) <= 50) {
                holder.linearLayoutLeft.setBackgroundResource(R.drawable.coupon_left_bg1);
                holder.linearLayoutRight.setBackgroundResource(R.drawable.coupon_right_bg1);
            } else if (Integer.parseInt(list.get(position).getAmount()) > 50 && Integer.parseInt(list.get(position).getAmount()) <= 100) {
                holder.linearLayoutLeft.setBackgroundResource(R.drawable.coupon_left_bg2);
                holder.linearLayoutRight.setBackgroundResource(R.drawable.coupon_right_bg2);
            } else if (Integer.parseInt(list.get(position).getAmount()) > 100) {
                holder.linearLayoutLeft.setBackgroundResource(R.drawable.coupon_left_bg3);
                holder.linearLayoutRight.setBackgroundResource(R.drawable.coupon_right_bg3);
            }
        } else {
            // Any status other than "0", null included, uses the plain backgrounds.
            holder.linearLayoutLeft.setBackgroundResource(R.drawable.coupon_left_bg);
            holder.linearLayoutRight.setBackgroundResource(R.drawable.coupon_right_bg);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayoutLeft;
        LinearLayout linearLayoutRight;
        TextView amount;
        TextView name;
        TextView validity;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
