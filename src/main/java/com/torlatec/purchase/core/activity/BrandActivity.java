/*
 * Two-tab brand screen in which a RadioGroup switches between two fragments inside R.id.content.
 * The left fragment is added at start and the right one on its first selection. After that both
 * are hidden or shown rather than replaced, so each keeps its state. The tip button opens chat
 * only when isLogin returns true, and search opens SearchActivity with preset extras.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.fragment.BrandLeftFragment;
import com.torlatec.purchase.core.fragment.BrandRightFragment;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;

/**
 * 品牌主页面
 */
@ContentView(R.layout.activity_brand)
public class BrandActivity extends BaseActivity implements RadioGroup
        .OnCheckedChangeListener {

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    private FragmentManager manager;
    private BrandLeftFragment leftFragment;
    private BrandRightFragment rightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    protected void initData() {
        leftFragment = new BrandLeftFragment();
        rightFragment = new BrandRightFragment();
        manager = getSupportFragmentManager();
        // Only the left fragment is added at first, matching the first tab.
        manager.beginTransaction().add(R.id.content, leftFragment)
                .commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.radio0:
                // The isAdded check ensures each fragment is added once; later switches only hide
                // and show.
                if (!leftFragment.isAdded())
                    manager.beginTransaction().hide(rightFragment).add(R.id.content, leftFragment)
                            .commit();
                else
                    manager.beginTransaction().hide(rightFragment).show(leftFragment).commit();
                break;
            case R.id.radio1:
                if (!rightFragment.isAdded())
                    manager.beginTransaction().hide(leftFragment).add(R.id.content, rightFragment)
                            .commit();
                else
                    manager.beginTransaction().hide(leftFragment).show(rightFragment).commit();
                break;
        }
    }

    @OnClick(R.id.tip)
    public void operateClick(View v) {
        if (CommonHelper.with().isLogin(this))
            ActivityHelper.init(this).startActivity(ChatActivity.class);
    }

    @OnClick(R.id.search)
    public void searchClick(View v) {
        Bundle bundle = new Bundle();
        // Extras are passed as strings: hint text, type "2" and is_back "1".
        bundle.putString("tip", "按关键字搜索产品");
        bundle.putString("type", "2");
        bundle.putString("is_back", "1");
        ActivityHelper.init(this).startActivity(SearchActivity.class, bundle);
    }
}
