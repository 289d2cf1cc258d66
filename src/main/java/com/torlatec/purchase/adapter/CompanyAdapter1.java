/*
 * ListView version of the company row: getView yields an item_company row with the logo, name,
 * region and main product of the Company at that position. A ViewHolder cached in the row's tag
 * lets recycled rows skip inflation and view lookups, and the logo size is fixed only when a row
 * is first inflated. getCount and getView read the list directly, so setList must be called before
 * the ListView asks for rows.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.model.Company;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

public class CompanyAdapter1 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Company> list;

    public CompanyAdapter1(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //要动态改变的集合数据
    public void setList(List<Company> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs the Company must read it from the
        // list it passed to setList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_company, null);
            holder.company_logo = (ImageView) convertView.findViewById(R.id.company_logo);
            holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
            holder.region = (TextView) convertView.findViewById(R.id.region);
            holder.main_product = (TextView) convertView.findViewById(R.id.main_product);

            // Set only at inflation; a recycled row already carries these sizes.
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.company_logo.getLayoutParams();
            params.width = ScreenHelper.init(context).getBestLength(96);
            params.height = ScreenHelper.init(context).getBestLength(63);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.company_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        // The logo URL goes through CommonHelper.changeUrl with "Company", and the decode bounds
        // equal the 96 and 63 sizing applied at inflation.
        RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getCompany_logo(), "Company"), listener, ScreenHelper.init(context).getBestLength(96), ScreenHelper.init(context).getBestLength(63));

        holder.company_name.setText(list.get(position).getCompany_name());
        holder.region.setText(list.get(position).getRegion());
        holder.main_product.setText(list.get(position).getMain_product());

        return convertView;
    }

    class ViewHolder {
        ImageView company_logo;
        TextView company_name;
        TextView region;
        TextView main_product;
    }
}
