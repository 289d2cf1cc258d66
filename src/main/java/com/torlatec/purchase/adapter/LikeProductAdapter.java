package com.torlatec.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.model.RecommendProduct;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * Two-column grid of recommended products. The second item in each row is resized to the height of
 * the first.
 */
public class LikeProductAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendProduct> list;
    private GridView gridView;
    private View.OnClickListener clickListener;

    public LikeProductAdapter(Context context,GridView gridView,View.OnClickListener clickListener) {
        this.context = context;
        this.gridView=gridView;
        this.clickListener = clickListener;
    }

    //要动态改变的集合数据
    public void setList(List<RecommendProduct> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        // setList must have been called with a non-null list first.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
            holder.product_name = (TextView) convertView.findViewById(R.id.name);
            holder.product_name.setMaxLines(2);
            holder.product_logo = (ImageView) convertView.findViewById(R.id.imageView);
            holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            holder.buy = convertView.findViewById(R.id.buy);
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.product_logo.getLayoutParams();
            // The logo is square, with both sides scaled from 174.
            params.width =params.height= ScreenHelper.init(context).getBestLength(174);
            convertView.setTag(holder);
            // The layout listener is added once per inflated row and stays registered. It runs on
            // later layouts and reads the tags current at that time.
            holder.update();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(list.get(position).getProduct_path(), "Product"), listener, ScreenHelper.init(context).getBestLength(174), ScreenHelper.init(context).getBestLength(174));

        // Casting context to Activity means the adapter must be built with an Activity context, or
        // binding throws.
        holder.product_price.setText(CommonHelper.with().getPrice((Activity) context, "￥ " + list.get(position).getPrice()));
        holder.product_name.setText(list.get(position).getProduct_name());
        // The logo's tag holds the whole row view so the layout listener can resize the item, not
        // just the image.
        holder.product_logo.setTag(convertView);
        // The tag is "position:gridId", for example position 5 in a grid with id 7 gives "5:7".
        // The layout listener reads the position back from the part before the colon.
        holder.buy.setTag(new StringBuilder(String.valueOf(position)).append(":").append(gridView.getId()).toString());
        holder.buy.setOnClickListener(clickListener);
        return convertView;
    }

    class ViewHolder {
        ImageView product_logo;
        TextView product_price;
        TextView product_name;
        View buy;

        public void update() {
            product_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The position comes from the buy tag, so it follows whatever item the
                    // recycled row shows now.
                    int position = Integer.parseInt(buy.getTag().toString().split(":")[0]);
                    // Only odd positions, the right column, are resized, and they take the height
                    // of child position-1. For example, position 3 copies child 2. Position 0 and
                    // even positions are left alone.
                    if (position > 0 && position % 2 == 1) {
                        View convertView = (View) ViewHolder.this.product_logo.getTag();

                        // 在这里获取到两列中任意一列的高度，这里获取到的是上面第一列的高度，即position-1
                        View v = gridView.getChildAt(position - 1); // 对应上面第一列的item
                        // 之后使用AbsListView.LayoutParams将每一行第二列的高度设置为第一列的高度
                        int height = v.getHeight();
                        View view = gridView.getChildAt(position - 1); // 对应上面第一列的item
                        int lastheight = view.getHeight();
                        // height ends up as the larger of the two reads.
                        if(height<=lastheight){
                            height=lastheight;
                        }
                        // AbsListView.LayoutParams is used because the item's parent is the
                        // GridView.
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                        // 设置每一行第二列的高度
                        convertView.setLayoutParams(params);
                    }
                }
            });
        }
    }

}
