/*
 * Lets a user log in with a phone number and password, or go on to registration or password
 * recovery. loginClick checks the input and sends the login through the presenter; onDataSuccess
 * saves the account and shop details, then asks for the cart count, and that answer or its failure
 * ends the flow. The 'type' read in initData decides how it ends: RESULT_OK back to the caller, or
 * MainActivity opened. A successful registration under request 257 also ends this screen with
 * RESULT_OK.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.LoginBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.LoginPresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> implements ResponseCallBack {

    @Bind(R.id.accountEditText)
    ClearEditText accountEditText;
    @Bind(R.id.passwordEditText)
    ClearEditText passwordEditText;
    @Bind(R.id.options_text)
    TextView options_text;
    /**
     * Read from the 'bundle' extra and 0 by default: 0 returns a result to the caller after login,
     * any other value opens MainActivity instead, and 1 also makes the back button reopen
     * MainActivity.
     */
    private int type;

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<LoginPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<LoginPresenter>() {
            @Override
            public LoginPresenter createPresenter() {
                LoginPresenter presenter = superFactory.createPresenter();
                presenter.takeView(LoginActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("登录").setIsBack(true).build();
        options_text.setText("注册");
        type = 0;
        if (getIntent().getBundleExtra("bundle") != null) {
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);
        }
    }

    @Override
    public void onBackClick() {
        // With type 1 the back button starts MainActivity with 'type' 0 in its bundle;
        // MainActivity.onNewIntent reads that value as the page to show, here the first tab.
        if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            ActivityHelper.init(this).startActivity(MainActivity.class, bundle);
        }
        finish();
    }

    /**
     * 注册
     */
    @OnClick(R.id.options)
    void optionsClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // Request code 257 is matched in onActivityResult, where a successful registration ends
        // this screen with RESULT_OK just as a login would.
        ActivityHelper.init(this).startActivityForResult(VerifyPhoneActivity.class, bundle, 257);
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.forget)
    void forgetClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        // Password recovery uses the same phone check screen with type 2 and asks for no result,
        // so this screen does not finish afterwards.
        ActivityHelper.init(this).startActivity(VerifyPhoneActivity.class, bundle);
    }

    /**
     * 登录
     */
    @OnClick(R.id.login)
    void loginClick() {
        // The checks run in order and stop at the first failure: empty account, phone format
        // through CommonHelper.checkPhone, then empty password; an account of only spaces trims to
        // empty and gets the first message.
        if (TextUtils.isEmpty(accountEditText.getText().toString().trim())) {
            ToastUtil.show(this, "请填写手机号码");
        } else if (!CommonHelper.with().checkPhone(accountEditText.getText().toString().trim())) {
            ToastUtil.show(this, "手机号格式不正确");
        } else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
            ToastUtil.show(this, "请填写密码");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("account", accountEditText.getText().toString().trim());
            map.put("password", passwordEditText.getText().toString().trim());
            // app_id is the one LaunchActivity stores after registration; both values default to
            // empty strings if missing.
            map.put("app_id", PreferencesHelper.getInstance(this).getParam("User", "app_id", "").toString());
            map.put("channel_id", PreferencesHelper.getInstance(this).getParam("User", "channel_id", "").toString());
            getPresenter().requestLogin(map);
            // The progress dialog stays up until onDataSuccess or onDataFailure cancels it.
            dialog.setContent("登录中...");
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257://注册成功
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 265:
                // On a LoginBean the typed account and password are saved with the shop details,
                // which lets LaunchActivity.checkUser log in again on the next start; any other
                // answer is shown as a toast.
                if (object instanceof LoginBean) {
                    UserInfoBean user = UserHelper.init(this).getUserInfoBean();
                    user.setAccount(accountEditText.getText().toString().trim());
                    user.setPassword(passwordEditText.getText().toString().trim());
                    user.setShop_id(((LoginBean) object).getShop_id());
                    user.setShop_name(((LoginBean) object).getShop_name());
                    user.setShop_logo(((LoginBean) object).getLogo());
                    user.setStatus(((LoginBean) object).getStatus());
                    UserHelper.init(this).updateUser(user);
                    PreferencesHelper.getInstance(this).setParam("Setting", "isLine", true);
                    getPresenter().requestCartNum();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            case 256:
                dialog.cancel();
                if (object instanceof PostBean) {
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", ((PostBean) object).getValue());
                }
                // type 0 hands RESULT_OK back to the activity that opened this screen; otherwise
                // MainActivity is opened and this screen is not finished.
                if (type == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ActivityHelper.init(this).startActivity(MainActivity.class);
                }
                break;
        }
        // Runs for every action, including 265, so the dialog closes as soon as the login answer
        // arrives.
        dialog.cancel();
    }

    @Override
    public void onDataFailure(int action, String from) {
        // A failed cart count (256) still ends the flow, because the login was already saved
        // before it was requested; every failure also closes the dialog and shows the general tip.
        if (action == 256) {
            dialog.cancel();
            if (type == 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                ActivityHelper.init(this).startActivity(MainActivity.class);
            }
        }
        dialog.cancel();
        ToastUtil.show(getActivity(), getResources().getString(R.string.data_failure_tip));
    }
}
