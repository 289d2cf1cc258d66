/*
 * Screen that shows the signed-in account from UserHelper's stored user info, with two rows that
 * open the change-phone and change-password screens. The layout and title bar come from the
 * BaseActivity hooks, and the bound phone_num view is filled in initData.
 */
package com.torlatec.purchase.core.view.activity;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.UserHelper;

public class AccountManageActivity extends BaseActivity {
    @Bind(R.id.phone_num)
    TextView phone_num;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setTitle("帐号与密码").setIsBack(true).build();
        phone_num.setText(UserHelper.init(this).getUserInfoBean().getAccount());
    }

    @OnClick(R.id.phone)
    void phoneClick(){
        //修改手机号码
        ActivityHelper.init(this).startActivity(ModifyPhoneActivity.class);
        // Finishes after launching the editor so this screen is not left behind it on the back
        // stack.
        finish();
    }

    @OnClick(R.id.password)
    void passwordClick(){
        //修改密码
        ActivityHelper.init(this).startActivity(ModifyPasswordActivity.class);
        finish();
    }
}
