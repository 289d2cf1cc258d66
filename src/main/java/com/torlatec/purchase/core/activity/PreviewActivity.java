/*
 * Shows a swipeable, full-screen preview of images named in the "imageList" intent extra, starting
 * at the "position" extra. The adapter creates one zoomable TouchImageView per page. It loads each
 * image by appending the name to a fixed image host, with a loading and a failure drawable. The
 * page listener keeps a "current/total" counter in step with the pager.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.HackyViewPager;
import com.torlatec.purchase.custom.TouchImageView;
import com.torlatec.purchase.network.RequestManager;

import java.util.ArrayList;

/**
 * @Title: PreviewActivity.java
 * @Description: 图片预览功能
 */
@ContentView(R.layout.activity_preview)
public class PreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * The pager type comes from the project's custom package and holds the zoomable pages.
     */
    @ViewInject(R.id.viewPager)
    HackyViewPager mViewPager;

    // 数目
    @ViewInject(R.id.num)
    TextView num;

    // 图片列表
    private ArrayList<String> list;

    // 选中位置
    private int position;

    // 页面加载
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    // 初始化数据
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            list = intent.getStringArrayListExtra("imageList");
            // -1 marks a missing position, and initData then shows "1/1".
            position = intent.getIntExtra("position", -1);
        }
        mViewPager.setAdapter(new SamplePagerAdapter());
        // With position 2 and five names, the counter shows "3/5" and the pager opens on the third
        // page. Without a position the pager stays on page 0 and shows "1/1" whatever the list
        // size.
        if (position > -1) {
            num.setText((position + 1) + "/" + list.size());
            mViewPager.setCurrentItem(position);
        } else {
            num.setText("1/1");
        }
        mViewPager.setOnPageChangeListener(this);
    }

    // 预览适配器
    class SamplePagerAdapter extends PagerAdapter {

        // 获取数目
        @Override
        public int getCount() {
            return list.size();
        }

        // 判断值
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, because instantiateItem returns the TouchImageView
            // it added.
            return view == object;
        }

        // 实例化
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            TouchImageView photoView = new TouchImageView(container.getContext());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(photoView, R.drawable.image_loading_default,
                    R.drawable.image_fail_default);
            // The request targets the fixed image address plus the list entry, and the listener
            // swaps in the placeholder or error drawable.
            RequestManager.getImageLoader().get("http://img.mall.example/image/" + list.get(position), listener);
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        // 删除Item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager drops, so only nearby pages stay in the container.
            container.removeView((View) object);
        }
    }

    // 页面滚动状态
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // 页面滚动事件
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // 页面选择事件
    @Override
    public void onPageSelected(int arg0) {
        // arg0 counts from zero, so page 0 of five shows "1/5".
        num.setText((arg0 + 1) + "/" + list.size());
    }

}
