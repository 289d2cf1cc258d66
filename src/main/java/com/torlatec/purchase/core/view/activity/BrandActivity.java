/*
 * Brand screen with a back button in its title bar. initData places a new BrandLeftFragment into
 * the content container, and the search control opens SearchActivity with the isJump flag set to
 * true.
 */
package com.torlatec.purchase.core.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.core.view.fragment.BrandLeftFragment;
import com.torlatec.purchase.utils.ActivityHelper;

public class BrandActivity extends BaseActivity {

    private FragmentManager manager;

    private BrandLeftFragment leftFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_brand;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).build();

        leftFragment = new BrandLeftFragment();
        manager = getSupportFragmentManager();
        // Uses add rather than replace, so each call puts another fragment into R.id.content.
        manager.beginTransaction().add(R.id.content,leftFragment).commit();
    }

    @OnClick(R.id.search)
    void searchClick(){
        Bundle searchBundle = new Bundle();
        searchBundle.putBoolean("isJump",true);
        ActivityHelper.init(this).startActivity(SearchActivity.class,searchBundle);
    }
}
