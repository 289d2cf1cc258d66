/*
 * Shows the browsing-record layout; as a plain Activity it gets none of BaseActivity's window
 * setup or request cancelling.
 */
package com.torlatec.purchase.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.torlatec.purchase.R;

/**
 * 浏览记录页面
 */
public class BrowseRecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_record);
    }
}
