/*
 * Shows a swipeable full-screen gallery of the image names passed in the intent extra "imageList",
 * opening at the page given by "position". Each page is a PhotoView whose image is loaded through
 * the Volley ImageLoader from a fixed image host, with a loading drawable and an error drawable. A
 * counter shows the 1-based page number over the list size and is refreshed on each page change.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**
 *
 * 图片浏览
 *
 */
@ContentView(R.layout.viewpager_layout)
public class ViewPagerActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    @ViewInject(R.id.viewPager)
    HackyViewPager mViewPager;
    @ViewInject(R.id.num)
    TextView num;

    /**
     * Image names from the intent; the adapter and the counter both read its size.
     */
    private ArrayList<String> list;
    /**
     * 0-based start page; it is -1 when the extra is absent.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        BaseApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        if (intent != null){
            list = intent.getStringArrayListExtra("imageList");
            position = intent.getIntExtra("position", -1);
        }
        mViewPager.setAdapter(new SamplePagerAdapter());
        // With a start page, position 2 in a list of 5 shows "3/5"; otherwise the counter shows
        // "1/1" and the pager stays on its first page.
        if(position > -1){
            num.setText((position + 1) + "/" + list.size());
            mViewPager.setCurrentItem(position);
        }else{
            num.setText("1/1");
        }
        mViewPager.setOnPageChangeListener(this);
    }

    @OnClick({R.id.back_btn})
    public void backClick(View v) {
        finish();
    }

    /**
     * Builds each page on demand and uses the PhotoView itself as the page key, which
     * isViewFromObject checks by identity and destroyItem removes from the container.
     */
    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(photoView,
                    R.drawable.image_480x480_loading, R.drawable.image_480x480_error);
            // The name is appended to the image host and passed to CommonUtil.replace with
            // "750x750" before loading; the listener shows the loading drawable first, then the
            // result or the error drawable.
            RequestManager.getImageLoader().get(
                    CommonUtil.replace("http://img.vendor.example/image/" + list.get(position),
                            "750x750"), listener);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is the 0-based selected page, hence the +1.
        num.setText((arg0 + 1) + "/" + list.size());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
