/*
 * Shows the brand picker by adding one BrandLeftFragment, with type 1 in its arguments, to the
 * content container under a titled bar with back navigation.
 */
package com.torlatec.purchase.core.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.core.view.fragment.BrandLeftFragment;

public class SelectBrandActivity extends BaseActivity {
    private FragmentManager manager;
    private BrandLeftFragment leftFragment;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_brand;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setTitle("选择品牌").setIsBack(true).build();
        leftFragment = new BrandLeftFragment();
        Bundle right_bundle = new Bundle();
        // The arguments are set before the transaction commits, because Android accepts
        // setArguments only before the fragment is attached.
        right_bundle.putInt("type", 1);
        leftFragment.setArguments(right_bundle);
        manager = getSupportFragmentManager();
        manager.beginTransaction().add(R.id.content, leftFragment).commit();
    }


}
