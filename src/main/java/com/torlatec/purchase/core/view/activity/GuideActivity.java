/*
 * Shows four full-screen guide pages and, once the user taps a button on them, sends device
 * details through the presenter's requestApp before moving on. onClick records which button was
 * tapped and starts the request under a progress dialog. Whether it succeeds or fails, click()
 * marks the guide as seen, opens phone verification or the main screen, and finishes.
 */
package com.torlatec.purchase.core.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.GuideAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.AppBean;
import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.GuidePresenter;
import com.torlatec.purchase.custom.indicator.CirclePageIndicator;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.PhoneUtils;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(GuidePresenter.class)
public class GuideActivity extends BaseActivity<GuidePresenter> implements View.OnClickListener, ResponseCallBack {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    /**
     * Preferences store, read for channel_id and written with app_id, the memory figures and the
     * is_First flag.
     */
    private PreferencesHelper instance;

    private GuideAdapter adapter;

    private int[] images;

    private boolean isRegister; //true 去注册，false 进入主页

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<GuidePresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<GuidePresenter>() {
            @Override
            public GuidePresenter createPresenter() {
                GuidePresenter presenter = superFactory.createPresenter();
                presenter.takeView(GuideActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        // Hides the status bar and turns its tint off for the guide pages.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
        tintManager.setStatusBarTintEnabled(false);
        instance = PreferencesHelper.getInstance(this);
        images = new int[4];
        images[0] = R.mipmap.guide_pager1_bg;
        images[1] = R.mipmap.guide_pager2_bg;
        images[2] = R.mipmap.guide_pager3_bg;
        images[3] = R.mipmap.guide_pager4_bg;
        adapter = new GuideAdapter(this);
        adapter.setList(images);
        // Clicks on the pages reach this activity's onClick.
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        indicator.setFillColor(getResources().getColor(R.color.blue));
        indicator.setViewPager(viewPager);
        // Defaults to the main screen until a button is tapped.
        isRegister = false;
    }

    @Override
    public void onClick(View view) {
        // Any view other than R.id.main counts as the register choice.
        isRegister = view.getId() == R.id.main ? false : true;
        Map<String, String> map = new HashMap<>();
        // channel_id falls back to "" when it was never stored.
        map.put("channel_id", instance.getParam("User","channel_id","").toString());
        map.put("device_id", PhoneUtils.getDeviceUuid(this));
        map.put("app_name", "purchaser");
        map.put("device_info", "手机型号: " + Build.MODEL + ",\n系统版本:" + Build.VERSION.RELEASE);
        getPresenter().requestApp(map);
        dialog.setContent("程序初始化...");
        dialog.show();
    }

    public void click() {
        // Set before either screen starts, on both the success and failure paths.
        instance.setParam("User","is_First",false);
        if(isRegister){
            Bundle bundle = new Bundle();
            bundle.putInt("type",4);
            ActivityHelper.init(this).startActivity(VerifyPhoneActivity.class, bundle);
        }else{
            ActivityHelper.init(this).startActivity(MainActivity.class);
        }
        finish();
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // The dialog is closed for every action, before the switch.
        dialog.cancel();
        switch (action){
            case 272:
                if(object instanceof AppBean){
                    instance.setParam("User","app_id",((AppBean) object).getApp_id());
                    // maxMemory is 100 × 1024 × 1024 = 104,857,600 as a long; currMemory comes
                    // from FileUtil.correction().
                    instance.setParam("User", "maxMemory", 100*1024*1024L);
                    instance.setParam("User", "currMemory", FileUtil.correction());
                }
                // click() runs even when the result is not an AppBean, so nothing is stored in
                // that case but navigation still happens.
                click();
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // A failed request still leads on through click(), after a failure toast, without storing
        // app_id.
        dialog.cancel();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
        click();
    }
}
