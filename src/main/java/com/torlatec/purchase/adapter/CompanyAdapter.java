/*
 * Binds CompanyBean rows into a RecyclerView, each showing a logo, name, region and main product.
 * Holders are created from item_company; the logo is sized once there and the whole row becomes
 * the click target. Binding then fills the texts and starts a logo download. Each holder remembers
 * its pending image request, so rebinding a recycled holder cancels the old request first. setList
 * must be called before the first layout, and taps reach a caller only after
 * setOnItemClickListener has been given a listener.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.CompanyBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * RecyclerView adapter for company rows. Taps are reported through OnRecyclerViewItemClickListener
 * with the row's position.
 */
public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<CompanyBean> list;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public CompanyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //要动态改变的集合数据
    public void setList(List<CompanyBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.company_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        // A recycled holder may still be loading the logo of the row it showed before; cancelling
        // keeps that image from landing on the new row.
        if (holder.logo_request != null) {
            holder.logo_request.cancelRequest();
        }
        // The returned container is kept so the next bind of this holder can cancel it, and the
        // requested bounds match the logo's layout size.
        holder.logo_request = RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getCompany_logo(), "Company"), listener, ScreenHelper.init(context).getBestLength(96), ScreenHelper.init(context).getBestLength(63));

        holder.company_name.setText(list.get(position).getCompany_name());
        holder.region.setText(list.get(position).getRegion());
        holder.main_product.setText(list.get(position).getMain_product());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout's params without
        // adding the view; RecyclerView attaches it later.
        View convertView = inflater.inflate(R.layout.item_company, parent, false);
        return new ViewHolder(convertView);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView company_logo;
        TextView company_name;
        TextView region;
        TextView main_product;
        ImageLoader.ImageContainer logo_request;

        /**
         * This runs once per holder, so the logo size and click listener set here carry over to
         * every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            if (null != itemView) {
                company_logo= (ImageView) itemView.findViewById(R.id.company_logo);
                company_name= (TextView) itemView.findViewById(R.id.company_name);
                region= (TextView) itemView.findViewById(R.id.region);
                main_product= (TextView) itemView.findViewById(R.id.main_product);

                ViewGroup.LayoutParams params = company_logo.getLayoutParams();
                params.width = ScreenHelper.init(context).getBestLength(96);
                params.height = ScreenHelper.init(context).getBestLength(63);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (null != onItemClickListener) {
                // Reports the holder's current position, so a tap on a recycled row maps to the
                // item now bound rather than the one it first showed.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
