/*
 * Notification settings screen whose four switches mirror boolean preferences in the User group.
 * initData loads each switch from its stored value, with content display, sound and vibration on
 * by default and do-not-disturb off. onStop writes all four back, so changes are saved whenever
 * the screen leaves view, with no separate save action.
 */
package com.torlatec.purchase.core.view.activity;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.kyleduo.switchbutton.SwitchButton;

public class NoticeSettingActivity extends BaseActivity {
    @Bind(R.id.showButton)
    SwitchButton showButton;
    @Bind(R.id.disturbButton)
    SwitchButton disturbButton;
    @Bind(R.id.soundButton)
    SwitchButton soundButton;
    @Bind(R.id.vibrateButton)
    SwitchButton vibrateButton;

    /**
     * Set in initData and reused by onStop, which therefore depends on initData having run first.
     */
    private PreferencesHelper instance;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice_setting;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setTitle("消息设置").setIsBack(true).build();
        instance = PreferencesHelper.getInstance(this);
        showButton.setChecked((boolean) instance.getParam("User","showContent",true));
        disturbButton.setChecked((boolean) instance.getParam("User","disturb",false));
        soundButton.setChecked((boolean) instance.getParam("User","sound",true));
        vibrateButton.setChecked((boolean) instance.getParam("User","vibrate",true));
    }

    @Override
    protected void onStop() {
        // All four states are written every time, even when none changed.
        super.onStop();
        instance.setParam("User","showContent",showButton.isChecked());
        instance.setParam("User","disturb",disturbButton.isChecked());
        instance.setParam("User","sound",soundButton.isChecked());
        instance.setParam("User","vibrate",vibrateButton.isChecked());
    }
}
