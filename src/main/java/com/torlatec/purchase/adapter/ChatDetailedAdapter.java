/*
 * Feeds chat messages to a ListView, recycling rows through a holder stored in each view's tag.
 * Each row shows the message text, an avatar sized from the screen, and a timestamp header only
 * when the message's day differs from the previous message's day. Long presses on the message text
 * go to a listener that is attached when each holder is built. Messages are split into two view
 * types by their type field, so the ListView hands back only recycled views of the same type.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.ChatDetailBean;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.DateUtil;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

public class ChatDetailedAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ChatDetailBean> list;
    /**
     * This must be set before rows are first created, because ViewHolder attaches it in its
     * constructor. Setting it later does not reach holders that already exist.
     */
    private View.OnLongClickListener longClickListener;
    private Context context;

    public ChatDetailedAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ChatDetailBean> list) {
        this.list = list;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no view to reuse, so a new one is inflated and its
        // holder is saved as the tag. Otherwise the saved holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_detail_left, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(list.get(position).getMessage());
        // The list index is the tag the long-click listener reads to find the message.
        holder.content.setTag(position);
        ViewGroup.LayoutParams params = holder.logo.getLayoutParams();
        params.width = params.height = ScreenHelper.init(context).getBestLength(64);
        RequestManager.loadImage().load(CommonHelper.with().changeUrl(list.get(position).getLogo(), params.width + "x" + params.height)).resize(params.width, params.height).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(holder.logo);
        // The first message always shows its full timestamp. Each later one compares its day
        // ("yyyy-MM-dd") with the message above it: two messages on the same day show one header,
        // and a message on a new day gets its own.
        if (position == 0) {
            holder.time.setText(DateUtil.dateToString(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            if (DateUtil.dateToString(list.get(position).getCreate_time(), "yyyy-MM-dd").equals(DateUtil.dateToString(list.get(position - 1).getCreate_time(), "yyyy-MM-dd"))) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setText(DateUtil.dateToString(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
                holder.time.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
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
    public int getItemViewType(int position) {
        // Type "0" maps to view type 0 and anything else maps to 1. A null type throws
        // NullPointerException here.
        return list.get(position).getType().equals("0") ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType can return, which is 0 and 1.
        return 2;
    }

    class ViewHolder {

        TextView time;
        ImageView imageView;
        ImageView logo;
        TextView content;

        public ViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            // The square size of imageView is set once, when the holder is created, and not on
            // each bind.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = params.height = ScreenHelper.init(context).getBestLength(64);
            // The listener reads the message's list index from the content view's tag and
            // consumes the long press.
            content.setOnLongClickListener(longClickListener);
        }
    }

}
