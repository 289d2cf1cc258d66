/*
 * Base class for screens. onCreate sets up the window: no title, translucent status bar on API 19
 * and up, black status tint, portrait only and hidden keyboard. Subclasses must call
 * initData(this) after super.onCreate. That call registers the activity with BaseApplication,
 * injects annotated views and then runs the subclass's initData(). The stored activity is used in
 * onDestroy to cancel its pending requests. The back key is routed to backClick, so subclasses
 * override a single method.
 */
package com.torlatec.purchase.core.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 基础父类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Null until initData(BaseActivity) runs; onDestroy passes it to cancelAll.
     */
    private BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is added, which happens later through the subclass's
        // initData.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit in the window flags.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
            winParams.flags |= bits;
        else
            winParams.flags &= ~bits;
        win.setAttributes(winParams);
    }

    /**
     * 初始化数据
     */
    protected void initData(BaseActivity activity) {
        this.activity = activity;
        BaseApplication.getInstance().addActivity(activity);
        //注册注解
        ViewUtils.inject(activity);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity.
        RequestManager.cancelAll(activity);
    }

    /**
     * 初始化数据操作【子类必须实现】
     */
    protected abstract void initData();

    /**
     * 返回键监听(子类可以替代)
     */
    @Override
    public void onBackPressed() {
        backClick(null);
    }

    /**
     * 返回键点击事件
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * 内存不足时进行回收处理
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.i("--->内存不足");
        // Evicts the bitmap cache only when it exists and holds entries.
        if (null != RequestManager.getBitmapLruCache() && RequestManager.getBitmapLruCache().size()
                > 0)
            RequestManager.getBitmapLruCache().evictAll();
        //手动释放垃圾回收
        System.gc();
    }
}
