package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.ChatDetailBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemLongClickListener;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.DateUtil;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * Shows chat messages. A timestamp appears on the first message and again whenever the calendar
 * day changes from the previous message.
 */
public class ChatDetailAdapter extends RecyclerView.Adapter<ChatDetailAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<ChatDetailBean> list;
    private OnRecyclerViewItemLongClickListener onItemLongClickListener;
    private Context context;

    public ChatDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ChatDetailBean> list) {
        this.list = list;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_chat_detail_left, null, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.content.setText(list.get(position).getMessage());
        ViewGroup.LayoutParams params = holder.logo.getLayoutParams();
        // The logo is made square on every bind, and the same size is sent to the server in the
        // image URL.
        params.width = params.height = ScreenHelper.init(context).getBestLength(64);
        RequestManager.loadImage().load(CommonHelper.with().changeUrl(list.get(position).getLogo(), params.width + "x" + params.height)).resize(params.width, params.height).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(holder.logo);
        if (position == 0) {
            holder.time.setText(DateUtil.dateToString(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            // Only the day part is compared. For example, messages at 09:00 and 17:30 on the same
            // day show a single stamp, on the 09:00 one.
            if (DateUtil.dateToString(list.get(position).getCreate_time(), "yyyy-MM-dd").equals(DateUtil.dateToString(list.get(position - 1).getCreate_time(), "yyyy-MM-dd"))) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setText(DateUtil.dateToString(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
                holder.time.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type of "0" maps to view type 0 and every other value maps to 1.
        return list.get(position).getType().equals("0") ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        ImageView imageView;
        ImageView logo;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The image view is made square once, when the holder is created, not on each bind.
            params.width = params.height = ScreenHelper.init(context).getBestLength(64);
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onItemLongClickListener != null) {
                        // getPosition is read at the moment of the press, so a recycled holder
                        // reports the row it currently shows.
                        onItemLongClickListener.onItemLongClick(v, getPosition());
                    }
                    // Returns true even when no listener is set, so the long press is always
                    // consumed and no ordinary click follows it.
                    return true;
                }
            });
        }
    }

}
