/*
 * Runs the phone verification step: the user enters a number, asks the presenter to send a code,
 * and types that code back before moving on. The type value, read from the launch bundle, decides
 * which type is sent with the code request and where nextClick leads: registration, password
 * reset, phone change, or a second registration path. The code the server returns is kept in
 * verCode and compared with the input on the device. A Handler countdown keeps the get-code label
 * disabled for 60 seconds after a send, and isCode tells whether the shared 0x100 reply answers a
 * code send or a phone change.
 */
package com.torlatec.purchase.core.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.core.presenter.VerifyPhonePresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * Function: 手机验证
 */

@RequiresPresenter(VerifyPhonePresenter.class)
public class VerifyPhoneActivity extends BaseActivity<VerifyPhonePresenter> implements ResponseCallBack {

    @Bind(R.id.accountEditText)
    ClearEditText accountText;

    @Bind(R.id.codeEditText)
    EditText codeText;

    @Bind(R.id.gain_code)
    TextView gain_code;

    /**
     * Mode from the launch bundle, default 1. Mode 4 is also handled in onBackClick and nextClick.
     */
    private int type = 1;

    private String verCode, phoneNum;

    /**
     * Seconds left on the resend countdown. It goes back to 60 each time it reaches 0.
     */
    private int time = 60;

    private boolean isCode = true;//判断当前是否是获取验证码



    /**
     * Each message 1 takes one second off and, while time is still above 0, posts the next tick a
     * second later. Trace: after a code is sent, the first tick makes time 59 and shows "(59s)".
     * Sixty ticks later time is 0, so the label is restored and made clickable, time returns to
     * 60, and any queued message 1 is removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    time--;
                    if (time == 0) {
                        gain_code.setText("获取验证码");
                        gain_code.setClickable(true);
                        gain_code.setTextColor(getResources().getColor(R.color.blue));
                        gain_code.setBackgroundColor(getResources().getColor(R.color.white));
                        time = 60;
                        handler.removeMessages(1);
                    } else if (time > 0) {
                        gain_code.setClickable(false);
                        gain_code.setBackgroundColor(getResources().getColor(R.color.app_bg));
                        gain_code.setTextColor(getResources().getColor(R.color.text_grey));
                        gain_code.setText("重新获取(" + time + "s)");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<VerifyPhonePresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<VerifyPhonePresenter>() {
            @Override
            public VerifyPhonePresenter createPresenter() {
                VerifyPhonePresenter presenter = superFactory.createPresenter();
                presenter.takeView(VerifyPhoneActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("手机验证").setIsBack(true).build();
        if (getIntent().getBundleExtra("bundle") != null) {
            type = getIntent().getBundleExtra("bundle").getInt("type", 1);//1：注册，2：忘记密码，3：修改手机号码
        }

        // In a phone change the input takes the new number.
        if (type == 3) {
            accountText.setHint("请输入新的手机号码");
        }
    }


    @Override
    public void onBackClick() {
        // Stops the countdown so no tick touches the label after leaving.
        handler.removeMessages(1);
        // Mode 4 opens MainActivity before this screen closes.
        if (type == 4) {
            ActivityHelper.init(this).startActivity(MainActivity.class);
        }
        super.onBackClick();
    }


    @OnClick(R.id.gain_code)
    void gainClick() {
        if (TextUtils.isEmpty(accountText.getText().toString().trim())) {
            ToastUtil.show(this, "请填写手机号");
        } else if (!CommonHelper.with().checkPhone(accountText.getText().toString().trim())) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            // Marks the coming 0x100 reply as a code send. The label stays unclickable until the
            // countdown ends or the request fails.
            isCode = true;
            gain_code.setClickable(false);
            phoneNum = accountText.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phoneNum);
            // Modes 1 and 2 send their own number as the type. Modes 3 and 4 both send "1", so
            // type 3 sends "1".
            map.put("type", type != 3 && type != 4 ? type + "" : 1 + "");
            getPresenter().requestSendCode(map);
            dialog.setContent("正在提交");
            dialog.show();
        }
    }


    @OnClick(R.id.next)
    void nextClick() {
        // verCode is set only after a successful code send, so next is refused before that.
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.show(this, "请先获取验证码");
        } else if (!verCode.equals(codeText.getText().toString().trim())) {
            ToastUtil.show(this, "验证码不正确，请重新输入");
        } else {
            // Setting time to 1 makes the next tick drop it to 0, which ends the countdown at once
            // and restores the label.
            time = 1;
            handler.sendEmptyMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("phone", phoneNum);
            isCode = true;
            switch (type) {
                case 1:
                    ActivityHelper.init(this).startActivityForResult(RegisterActivity.class, bundle, 0x101);
                    break;
                case 2:
                    ActivityHelper.init(this).startActivity(ForgetActivity.class, bundle);
                    finish();
                    break;
                case 3:
                    // The modify request replies on the same 0x100 action. isCode false sends that
                    // reply to the change-success branch.
                    isCode = false;
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", phoneNum);
                    getPresenter().requestModifyPhone(map);
                    dialog.setContent("正在提交");
                    dialog.show();
                    break;
                case 4:
                    bundle.putInt("type", 1);
                    ActivityHelper.init(this).startActivity(RegisterActivity.class, bundle);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                // A registration started with 0x101 that finished with OK makes this screen report
                // OK to its own caller and close.
                case 0x101:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            // Replies to both the code request and the phone-change request arrive here, and
            // isCode picks which one this is.
            case 0x100:
                dialog.cancel();
                if (object instanceof PostBean) {
                    if (isCode) {
                        ToastUtil.show(this, "验证码发送成功");
                        verCode = ((PostBean) object).getValue();
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtil.show(this, "修改成功,请重新登录");
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        ActivityHelper.init(this).startActivity(LoginActivity.class, bundle);
                        finish();
                        // After a phone change, the stored user row and the in-memory user info
                        // are cleared.
                        OperateSQLiteHelper.getInstance(this).deleteData("User");
                        UserHelper.init(this).setUserInfoBean(null);
                    }
                } else {
                    // A non-PostBean reply re-enables the label, except after a phone change,
                    // where isCode is false.
                    if (type != 3 || isCode) {
                        gain_code.setClickable(true);
                    }
                    ToastUtil.show(this, object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Same rule as the error branch above: a failed phone change leaves the label alone, and
        // any other failure lets the user ask for a code again.
        if (type != 3 || isCode) {
            gain_code.setClickable(true);
        }
        dialog.cancel();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

}
