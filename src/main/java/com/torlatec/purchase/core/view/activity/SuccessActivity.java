/*
 * Shows a success screen whose background and button image depend on the integer "type" read from
 * the launching intent's "bundle" extra. With type 1, the back action sets two tip flags in the
 * "Setting" preferences and opens MainActivity. Any other type reports RESULT_OK to the caller
 * instead; this includes a missing bundle, where type stays 0. In both cases the screen then
 * finishes.
 */
package com.torlatec.purchase.core.view.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;

public class SuccessActivity extends BaseActivity {
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @Bind(R.id.into)
    ImageView into;
    private int type;

    /**
     * 返回页面布局资源
     **/
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_success;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    /**
     * 加载初始化数据
     **/
    @Override
    protected void initData() {
        builder.setTitle("注册成功").setIsBack(true).build();
        if (getIntent().getBundleExtra("bundle") != null) {
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);
        }
        // Only type 1 gets the first background and button image; every other value, 0 included,
        // gets the second pair.
        if (type == 1) {
            relativeLayout.setBackgroundResource(R.mipmap.success_bg1);
            RequestManager.loadImage().load(R.mipmap.btn_look).into(into);
        } else {
            relativeLayout.setBackgroundResource(R.mipmap.success_bg2);
            RequestManager.loadImage().load(R.mipmap.btn_success).into(into);
        }
    }

    @Override
    public void onBackClick() {
        if (type == 1) {
            PreferencesHelper.getInstance(this).setParam("Setting", "isHomeTip", true);
            PreferencesHelper.getInstance(this).setParam("Setting", "isMeTip", true);
            ActivityHelper.init(this).startActivity(MainActivity.class);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @OnClick(R.id.into)
    void intoClick() {
        // The image button reuses the back action, so both exits set the same flags or result
        // before finishing.
        onBackClick();
    }
}
