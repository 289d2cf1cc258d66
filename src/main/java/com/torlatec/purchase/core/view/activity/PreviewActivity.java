/*
 * Shows a swipeable gallery of image paths passed in the launch bundle, with the toolbar title
 * tracking "current/total". The type value from the bundle decides what the options button does.
 * With 1, the shown image can be deleted and the pruned list is returned on back. With 2, a tap
 * returns the list as it is. Any other value leaves the label empty and the button without effect.
 * The adapter and the title both read the same list field, so a deletion rebuilds the adapter over
 * it.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.custom.HackyViewPager;
import com.torlatec.purchase.custom.TouchImageView;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToolbarHelper;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.viewPager)
    HackyViewPager viewPager;
    @Bind(R.id.options_text)
    TextView options_text;

    private ArrayList<String> list;
    private ToolbarHelper helper;
    private int type = 0;// 查看模式  可删除  完成
    private int position = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_preview;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        // helper is kept so the title can be rewritten on every page change and deletion.
        helper = builder.setIsBack(true).build();

        if (getIntent().getBundleExtra("bundle") != null) {
            list = getIntent().getBundleExtra("bundle").getStringArrayList("images");
            position = getIntent().getBundleExtra("bundle").getInt("position", 0);
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);
        }

        if (type == 1) {
            options_text.setText("删除");
        } else if (type == 2) {
            options_text.setText("完成");
        } else {
            options_text.setText("");
        }

        viewPager.setAdapter(new SamplePagerAdapter());
        viewPager.setOnPageChangeListener(this);
        // The title is 1-based: position 0 of 5 images shows 1/5.
        helper.changeTitle((position + 1) + "/" + list.size());
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackClick() {
        // Only delete mode sets a result on back, so the caller sees the removals; other modes
        // finish without one.
        if (type == 1) {
            Intent data = new Intent();
            data.putExtra("images", list);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @OnClick(R.id.options)
    void optionClick() {
        switch (type) {
            case 1:
                if (list.size() != 0) {
                    // Removes the image at the pager's current page rather than the stored
                    // position, since the user may have swiped since launch.
                    list.remove(viewPager.getCurrentItem());
                    // Deleting the last remaining image leaves through onBackClick, which in this
                    // mode hands back the now empty list.
                    if (list.size() == 0) {
                        onBackClick();
                        return;
                    }
                    // after deleting the first image stay on the new first one
                    position = Math.max(viewPager.getCurrentItem() - 1, 0);
                    helper.changeTitle((position + 1) + "/" + list.size());
                    // A new adapter is set rather than notifying the old one, so every page is
                    // rebuilt from the shortened list. For example, deleting index 2 of 4 images
                    // leaves 3, moves to index 1 and titles it 2/3.
                    viewPager.setAdapter(new SamplePagerAdapter());
                    viewPager.setCurrentItem(position);
                }
                break;
            case 2:
                // Done mode returns the list unchanged under the "images" extra.
                Intent data = new Intent();
                data.putExtra("images", list);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup viewGroup, int position) {
            TouchImageView photoView = new TouchImageView(viewGroup.getContext());

            // Paths without that marker are loaded as local files resized to the full screen.
            // Marked paths are passed through changeUrl with a width-by-width size and decoded
            // square at screen width.
            if (!list.get(position).contains("product_image/org/")) {
                RequestManager.loadImage().load(new File(list.get(position)))
                        .resize(ScreenHelper.init(PreviewActivity.this).getWidth(), ScreenHelper.init(PreviewActivity.this).getHeight())
                        .placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(photoView);
            } else {
                RequestManager.loadImage().load(CommonHelper.with().changeUrl(list.get(position), ScreenHelper.init(PreviewActivity.this).getWidth() + "x" + ScreenHelper.init(PreviewActivity.this).getWidth()))
                        .resize(ScreenHelper.init(PreviewActivity.this).getWidth(), ScreenHelper.init(PreviewActivity.this).getWidth())
                        .placeholder(R.mipmap.image_loading_default).error(R.mipmap.image_fail_default).centerInside().into(photoView);
            }
            // Match-parent so the zoomable image fills the whole page.
            viewGroup.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view made in instantiateItem; isViewFromObject relies on that view
            // being the key object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the 1-based title in step with swipes.
        helper.changeTitle((position + 1) + "/" + list.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
