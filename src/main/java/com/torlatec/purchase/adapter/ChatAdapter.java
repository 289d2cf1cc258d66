/*
 * Binds conversation records into swipeable RecyclerView rows. On each bind the logo view is made
 * square at the length from getBestLength(64). That length goes into the image URL through
 * changeUrl and into resize, so the fetched image, the decoded bitmap and the view match in size.
 * The delete view is tagged with its row index and given the shared listener. Taps on the row body
 * go to the item listener with the holder position.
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
import com.torlatec.purchase.bean.ChatBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.DateUtil;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * One swipeable row per conversation: factory logo, name, latest message, its time and the count
 * of new messages. Swiping reveals the delete action.
 */
public class ChatAdapter extends RecyclerSwipeAdapter<ChatAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<ChatBean> list;
    private OnRecyclerViewItemClickListener onItemClickListener;
    /**
     * This one listener is shared by every row's delete view and is attached during each bind.
     */
    private View.OnClickListener listener;
    /**
     * Kept for ScreenHelper, which gives the logo length.
     */
    private Context context;

    public ChatAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held by reference and read on every count and bind, so it must be set before the
     * RecyclerView asks for its size.
     */
    public void setList(List<ChatBean> list) {
        this.list = list;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read when a row is tapped, so it may be set after binding; while it is null,
     * taps are ignored.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // LayDown keeps the delete action still under the row while the surface slides over it.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The tag is the row index as an Integer; the shared listener reads it to know which
        // conversation to delete.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(listener);
        ViewGroup.LayoutParams params = holder.logo.getLayoutParams();
        // The square size is reapplied on every bind, from ScreenHelper scaled for a base length
        // of 64.
        params.width = params.height = ScreenHelper.init(context).getBestLength(64);
        // The size text is width, "x", then height, for example "128x128" for a length of 128;
        // changeUrl combines it with the logo URL, and resize uses the same numbers.
        RequestManager.loadImage().load(CommonHelper.with().changeUrl(list.get(position).getFactory_logo(), params.width + "x" + params.height)).resize(params.width, params.height).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(holder.logo);
        holder.name.setText(list.get(position).getFactory_name());
        holder.message.setText(list.get(position).getMessage());
        // The message time is shown to the minute with the year first.
        holder.time.setText(DateUtil.dateToString(list.get(position).getTime(), "yyyy-MM-dd HH:mm"));
        // The count shows only when there are new messages.
        if ("0".equals(list.get(position).getNum())) {
            holder.num.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, because a recycled holder may still carry the
            // other state.
            holder.num.setText(list.get(position).getNum());
            holder.num.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // All rows share this SwipeLayout id so the swipe base class can find and track them.
        return R.id.swipeLayout;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SwipeLayout swipeLayout;
        LinearLayout content;
        LinearLayout delete;
        ImageView logo;
        TextView name;
        TextView message;
        TextView time;
        TextView num;

        public ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            content = (LinearLayout) itemView.findViewById(R.id.content);
            delete = (LinearLayout) itemView.findViewById(R.id.delete);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.message);
            time = (TextView) itemView.findViewById(R.id.time);
            num = (TextView) itemView.findViewById(R.id.num);
            // Only the row body reports taps to the item listener; the delete view gets its own
            // listener during binding.
            content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
