/*
 * Sets the forgot-password layout through its ContentView annotation and calls BaseActivity's
 * initData(this), whose setup hook initData() is empty.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.purchase.R;

@ContentView(R.layout.activity_forget)
public class ForgetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    protected void initData() {

    }
}
