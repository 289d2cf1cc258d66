/*
 * Fills a ViewPager with one full-width banner image per BannerBean and turns a tap on a banner
 * into navigation. setList must be called before the pager asks for getCount, because the list is
 * only read here and never created. instantiateItem builds each page, stores its index in the
 * view's tag and starts the image download; onClick reads that tag back and picks the target
 * screen from the bean's event type. Each page view is also the pager's key object, which
 * destroyItem and isViewFromObject rely on.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.BannerBean;
import com.torlatec.purchase.core.view.activity.CompanyDetailActivity;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;
import com.torlatec.purchase.core.view.activity.WebActivity;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<BannerBean> list;


    public BannerAdapter(Context context) {
        this.context = context;
    }

    //要动态改变的集合数据
    public void setList(List<BannerBean> list) {
        this.list = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned, so removing it detaches
        // exactly that page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);


        // Width and height come from ScreenHelper, and the image request below passes the same
        // pair as decode bounds, so the bitmap matches the view.
        ViewGroup.LayoutParams param =
                new ViewGroup.LayoutParams(
                        ScreenHelper.init(context).getWidth(),
                        ScreenHelper.init(context).getBestLength(154)
                );
        imageView.setLayoutParams(param);
        // onClick reads this index back to find the tapped bean.
        imageView.setTag(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this);
        // The loading drawable shows until the request finishes, and the failure drawable replaces
        // it if the download fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.company_loading_default, R.drawable.company_fail_default);
        RequestManager.getImageLoader().get(list.get(position).getPath(), listener, ScreenHelper.init(context).getWidth(), ScreenHelper.init(context).getBestLength(154));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void onClick(View v) {

        int position = (int) v.getTag();
        Intent intent = new Intent();
        // With SINGLE_TOP, a target activity already on top receives the new intent instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // Event type "1" opens the bean's url in WebActivity with an empty title, and "2" and "3"
        // open the product or company named by type_id; any other value, e.g. "4", returns before
        // an activity starts.
        if (list.get(position).getEvent_type().equals("1")) {
            intent.setClass(context, WebActivity.class);
            bundle.putString("title", "");
            bundle.putString("url", list.get(position).getUrl());
            intent.putExtra("bundle", bundle);
        } else if (list.get(position).getEvent_type().equals("2")) {
            intent.setClass(context, ProductDetailActivity.class);
            bundle.putString("product_id", list.get(position).getType_id());
            intent.putExtra("bundle", bundle);
        } else if (list.get(position).getEvent_type().equals("3")) {
            intent.setClass(context, CompanyDetailActivity.class);
            bundle.putString("factory_id", list.get(position).getType_id());
            intent.putExtra("bundle", bundle);
        } else {
            return;
        }
        context.startActivity(intent);
    }
}
