/*
 * Supplies a ViewPager with one ImageView per picture in the list, building each page when the
 * pager asks and removing it when the pager drops it. Each page uses the screen width and a height
 * that ScreenHelper scales from 480. The pair, as a "WxH" string, goes with the picture path to
 * CommonHelper.changeUrl, and the same two numbers size the view and the loader's resize.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.PictureBean;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

/**
 * Pager of a product's pictures, each the full screen width by the scaled height 480.
 */
public class ProductPagerAdapter extends PagerAdapter {

    private Context context;
    private List<PictureBean> list;

    public ProductPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is kept, so a list changed later needs the pager to be told; it must be
     * set before the pager is attached.
     */
    public void setList(List<PictureBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setList has not been called yet.
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Width and height are worked out once per page and reused for the layout, the size string
        // and the resize, so all three agree.
        int width = ScreenHelper.init(context).getWidth();
        int height = ScreenHelper.init(context).getBestLength(480);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        RequestManager.loadImage().load(CommonHelper.with().changeUrl(list.get(position).getPath(), width + "x" + height)).resize(width, height).placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(imageView);
        // The view must be added here and also returned, because isViewFromObject matches pages by
        // identity with this same object and destroyItem removes it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
