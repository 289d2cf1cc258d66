/*
 * Shows cart items grouped by factory, one RecyclerView row per group. Each group row is filled by
 * building a fresh product view for every product with getChildView and adding it to the row's
 * products container, instead of nesting a second adapter. One shared click listener gets clicks
 * from the group selector, which is tagged with the Integer group position, and from each
 * product's controls, which are tagged with a "group:child" String. The is_delete flag and the
 * list are read only while binding, so changes show on rows bound afterwards. The last product of
 * each group also shows a subtotal of that group's selected products.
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

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.CartBean;
import com.torlatec.purchase.bean.CartProductBean;
import com.torlatec.purchase.custom.EllipsizeText;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<CartBean> list;
    private View.OnClickListener listener;
    /**
     * When true, every product row shows its delete button. When false, the button is GONE.
     */
    private boolean is_delete;
    private Context context;

    public CartAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.is_delete = false;
    }

    public void setList(List<CartBean> list) {
        this.list = list;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_cart, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.company_name.setText(list.get(position).getFactory_name());
        // Holders are recycled, so product views left over from the group bound earlier must be
        // dropped first, or they would pile up under this group.
        holder.products.removeAllViews();
        // The group counts as selected only if none of its products has is_selected equal to "0",
        // and an empty product list leaves it selected. For example, products marked "1", "0", "1"
        // give false.
        boolean is_selected = true;
        for (int i = 0; i < list.get(position).getList().size(); i++) {
            holder.products.addView(getChildView(position, i));
            if ("0".equals(list.get(position).getList().get(i).getIs_selected())) {
                is_selected = false;
            }
        }
        holder.choice_company.setSelected(is_selected);
        // The tag here is an Integer, while product controls get String tags, so the shared
        // listener can tell a group click from a product click.
        holder.choice_company.setTag(position);
        holder.choice_company.setOnClickListener(listener);
    }

    /**
     * Builds a new product view on every call with no recycling, so each rebind of a group
     * inflates all of its products again.
     */
    public View getChildView(int groupPosition, int childPosition) {
        ChildHolder holder = new ChildHolder();
        List<CartProductBean> child = list.get(groupPosition).getList();

        // With a null parent, the layout_* attributes of the layout's root are not applied. The
        // view gets its layout params from the products container it is added to.
        View convertView = inflater.inflate(R.layout.item_cart_product, null);
        holder.choice_product = (LinearLayout) convertView.findViewById(R.id.choice_product);
        holder.choice_image = (ImageView) convertView.findViewById(R.id.choice_image);
        holder.product_logo = (ImageView) convertView.findViewById(R.id.product_logo);
        holder.product_name = (EllipsizeText) convertView.findViewById(R.id.product_name);
        holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.min_num = (TextView) convertView.findViewById(R.id.min_num);
        holder.num = (TextView) convertView.findViewById(R.id.num);
        holder.subtract = (TextView) convertView.findViewById(R.id.subtract);
        holder.plus = (TextView) convertView.findViewById(R.id.plus);
        holder.total = (TextView) convertView.findViewById(R.id.total);
        holder.last = (LinearLayout) convertView.findViewById(R.id.last);
        holder.product_name.setMaxLines(2);
        ViewGroup.LayoutParams params = holder.product_logo.getLayoutParams();
        // The logo is a square whose side comes from getBestLength(58). The same width and height
        // are passed into changeUrl as a "WxH" string, for example "116x116" for a side of 116,
        // and are used again for the resize.
        params.width = params.height = ScreenHelper.init(context).getBestLength(58);
        RequestManager.loadImage().load(CommonHelper.with().changeUrl(child.get(childPosition).getProduct_logo(), params.width + "x" + params.height)).resize(params.width, params.height).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(holder.product_logo);
        holder.product_name.setText(child.get(childPosition).getProduct_name());
        // Only the exact string "0" shows the product as unselected. Any other value, including
        // null, shows it selected.
        if ("0".equals(child.get(childPosition).getIs_selected())) {
            holder.choice_image.setSelected(false);
        } else {
            holder.choice_image.setSelected(true);
        }
        holder.price.setText("￥" + child.get(childPosition).getProduct_price());
        holder.min_num.setText(child.get(childPosition).getMinimum() + child.get(childPosition).getUnit() + "起批");
        holder.num.setText(child.get(childPosition).getProduct_num());
        // Each product control is tagged "group:child", for example "2:0" for the first product of
        // the third group, so the shared listener can find the product in list.
        holder.num.setTag(groupPosition + ":" + childPosition);
        holder.subtract.setTag(groupPosition + ":" + childPosition);
        holder.plus.setTag(groupPosition + ":" + childPosition);
        holder.choice_product.setTag(groupPosition + ":" + childPosition);
        holder.choice_product.setOnClickListener(listener);
        holder.delete.setTag(groupPosition + ":" + childPosition);
        holder.delete.setOnClickListener(listener);
        holder.num.setTag(groupPosition + ":" + childPosition);
        holder.num.setOnClickListener(listener);
        holder.subtract.setTag(groupPosition + ":" + childPosition);
        holder.subtract.setOnClickListener(listener);
        holder.plus.setTag(groupPosition + ":" + childPosition);
        holder.plus.setOnClickListener(listener);
        // This is read per product at build time. Flipping is_delete takes effect only after the
        // group is bound again.
        if(is_delete){
            holder.delete.setVisibility(View.VISIBLE);
        }else{
            holder.delete.setVisibility(View.GONE);
        }
        // Only the last product row shows the subtotal. It sums product_num times product_price
        // over products whose is_selected is exactly "1". For example, 3 × "2.5" selected plus 1 ×
        // "4" not selected gives 7.5. A product_num or product_price that does not parse throws
        // NumberFormatException here.
        if (childPosition == child.size() - 1) {
            holder.last.setVisibility(View.VISIBLE);
            double b = 0;
            for (int i = 0; i < child.size(); i++) {
                if("1".equals(child.get(i).getIs_selected())) {
                    b += Integer.parseInt(list.get(groupPosition).getList().get(i).getProduct_num())
                            * Double.parseDouble(list.get(groupPosition).getList().get(i).getProduct_price());
                }
            }
            holder.total.setText("  ￥" + CommonHelper.with().formatDigital(b));
        } else {
            holder.last.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getItemCount() {
        // list is null until setList is called, so it must be set before the RecyclerView asks for
        // the count.
        return list.size();
    }

    /**
     * Holds the group row's views. The selector, name and products container are looked up once,
     * when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout choice_company;
        ImageView choice_image;
        TextView company_name;
        LinearLayout products;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                choice_company = (LinearLayout) itemView.findViewById(R.id.choice_company);
                choice_image = (ImageView) itemView.findViewById(R.id.choice_image);
                company_name = (TextView) itemView.findViewById(R.id.company_name);
                products = (LinearLayout) itemView.findViewById(R.id.products);
            }
        }
    }

    /**
     * Used only inside getChildView to gather one product view's children. It is not stored as a
     * view tag, so it is thrown away after the build.
     */
    class ChildHolder {
        LinearLayout choice_product;
        ImageView choice_image;
        ImageView product_logo;
        EllipsizeText product_name;
        LinearLayout delete;
        TextView price;
        TextView min_num;
        TextView num;
        TextView subtract;
        TextView plus;
        TextView total;
        LinearLayout last;
    }

}
