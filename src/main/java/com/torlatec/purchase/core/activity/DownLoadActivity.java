/*
 * Shows a download's progress on a non-interactive arc while the screen is visible. It flags the
 * stored down_notify preference false while it is shown and true once stopped. It also exits the
 * app when progress reaches 10000.
 */
package com.torlatec.purchase.core.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.SeekArc;
import com.torlatec.purchase.receiver.DownLoadReceiver;

@ContentView(R.layout.activity_down_load)
public class DownLoadActivity extends BaseActivity implements DownLoadReceiver.OnProgressListener {
    @ViewInject(R.id.seekArc) SeekArc seekArc;

    private DownLoadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added to the application's activity registry, which exit() later uses.
        BaseApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        initData();
    }

    @Override
    protected void initData() {
        // Touch and click are turned off, so the arc only shows progress and the user cannot
        // change it.
        seekArc.setTouchInSide(false);
        seekArc.setClickable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // down_notify is false while this screen is in front and is set back to true in onStop.
        PreferencesHelper.getInstance(this).setParam("User", "down_notify", false);
        // A new receiver is made and registered on each start, and it is unregistered in onStop,
        // so progress arrives only while the screen is visible.
        receiver = new DownLoadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torlatec.purchase.action.DOWNLOADACTION");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferencesHelper.getInstance(this).setParam("User", "down_notify", true);
        if(receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onProgress(int progress) {
        // The arc is updated before the completion check, so the final value is drawn before the
        // screen closes.
        seekArc.setProgress(progress);
        // Full progress: close this screen and exit the app
        if(progress == 10000) {
            finish();
            BaseApplication.getInstance().exit();
        }
    }
}
