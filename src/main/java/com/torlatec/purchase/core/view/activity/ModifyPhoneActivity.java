/*
 * Password check that must pass before the account's phone number can be changed. initData shows
 * the current account in a highlighted tip and restores today's count of failed attempts from
 * preferences. nextClick sends the account and the typed password to the presenter's login
 * request. A LoginBean reply opens the phone verification screen. Any other reply counts as a
 * wrong password, and the fourth one clears the stored user and sends them to login. onStop writes
 * the count back with the current time, so the limit holds after the screen is left.
 */
package com.torlatec.purchase.core.view.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.LoginBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.ModifyPhonePresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ModifyPhonePresenter.class)
public class ModifyPhoneActivity extends BaseActivity<ModifyPhonePresenter> implements ResponseCallBack {
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.password)
    ClearEditText password;

    /**
     * Raw count:milliseconds string read from preferences.
     */
    private String legality;
    private SimpleDateFormat dateFormat;
    private String account;
    /**
     * Wrong-password attempts counted for the current day; onStop persists it.
     */
    private int count;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the base factory so each presenter it creates gets this activity as its view
        // before being returned.
        final PresenterFactory<ModifyPhonePresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<ModifyPhonePresenter>() {
            @Override
            public ModifyPhonePresenter createPresenter() {
                ModifyPhonePresenter presenter = superFactory.createPresenter();
                presenter.takeView(ModifyPhoneActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("密码验证").setIsBack(true).build();
        account = UserHelper.init(this).getUserInfoBean().getAccount();
        String tip = "当前手机号：" + account + ",为了帐号安全，请先验证身份";
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        // The span covers characters 6 to 17, just past the six-character prefix, so it colours
        // exactly the account when the account is 11 characters long.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone.setText(style);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // When nothing is stored, the default is zero failures stamped now. Example: a stored
        // 2:<millis> from earlier today restores a count of 2, while one stamped on another day
        // resets the count to 0. Days are compared as yyyy-MM-dd strings in the default time zone.
        legality = PreferencesHelper.getInstance(this).getParam("User", "Legality", "0:" + System.currentTimeMillis()).toString();
        String[] split = legality.split(":");
        if (dateFormat.format(new Date(Long.parseLong(split[1]))).equals(dateFormat.format(new Date(System.currentTimeMillis())))) {
            count = Integer.parseInt(split[0]);
        } else {
            count = 0;
        }
    }

    @OnClick(R.id.next)
    void nextClick() {
        if (TextUtils.isEmpty(password.getText().toString())) {
            ToastUtil.show(this, "请填写密码");
        } else {
            Map<String, String> map = new HashMap<>();
            // account comes from the user info read in initData, so initData must run before this
            // click.
            map.put("account", account);
            map.put("password", password.getText().toString());
            getPresenter().requestLogin(map);
            dialog.setContent("验证中...");
            dialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the screen stops, including after finish, so the reset following a
        // fourth failure is saved as 0. The stamp is always the current time, so a count saved on
        // one day reads as 0 on the next.
        PreferencesHelper.getInstance(this).setParam("User", "Legality", count + ":" + System.currentTimeMillis());
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 265:
                dialog.cancel();
                if (object instanceof LoginBean) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    ActivityHelper.init(this).startActivity(VerifyPhoneActivity.class, bundle);
                    finish();
                } else {
                    // Clears the rejected password so the next attempt starts from an empty field.
                    password.setText("");
                    // Example: with a count of 1 before this failure it becomes 2, and the toast
                    // reports 4 - 2 = 2 attempts left. A count of 4 takes the branch below
                    // instead.
                    count++;
                    if (count > 3) {
                        // Reset before onStop persists it, so the next visit starts with no
                        // failures.
                        count = 0;
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        ActivityHelper.init(this).startActivity(LoginActivity.class, bundle);
                        finish();
                        //清除本地保存的用户数据
                        OperateSQLiteHelper.getInstance(this).deleteData("User");
                        UserHelper.init(this).setUserInfoBean(null);

                    } else {
                        ToastUtil.show(this, "密码错误," + (4 - count) + "次后将需重新登录");
                    }
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        dialog.cancel();
        // The error text passed in is not shown; the user sees a fixed resource message.
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }
}
