/*
 * Screen where the signed-in user changes their password. initPresenter makes each presenter hold
 * this activity as its callback view. initData hides both password fields and wires the checkbox
 * that reveals the new password; tapping the info label also toggles that checkbox. confirmClick
 * validates the input and sends the old and new passwords through the presenter while a progress
 * dialog shows, and the presenter answers through onDataSuccess or onDataFailure. On a successful
 * change the login screen opens and both the stored and the in-memory user data are cleared.
 */
package com.torlatec.purchase.core.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.core.presenter.ModifyPasswordPresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ModifyPasswordPresenter.class)
public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordPresenter> implements ResponseCallBack, CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.checkBox)
    CheckBox checkBox;
    @Bind(R.id.old_password)
    ClearEditText old_password;
    @Bind(R.id.new_password)
    ClearEditText new_password;
    @Bind(R.id.info)
    TextView info;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Read after super.initPresenter so the wrapped factory is the one the base class set up.
        // Each presenter it creates is given this activity as its view before being returned.
        final PresenterFactory<ModifyPasswordPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<ModifyPasswordPresenter>() {
            @Override
            public ModifyPasswordPresenter createPresenter() {
                ModifyPasswordPresenter presenter = superFactory.createPresenter();
                presenter.takeView(ModifyPasswordActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("修改密码").setIsBack(true).build();
        checkBox.setOnCheckedChangeListener(this);
        ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
        // Width and height get the same value, so the checkbox is square whatever sizes the layout
        // declares.
        layoutParams.width = layoutParams.height = ScreenHelper.init(this).getBestLength(20);
        // Both fields start hidden, but only new_password is later switched to visible text by
        // onCheckedChanged.
        old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @OnClick(R.id.confirm)
    void confirmClick() {
        // The checks run in order and stop at the first failure, each showing a toast. Emptiness
        // is tested on the raw text, while the later checks use trimmed text. Example: old
        // "abc123" and new " abc123" are both non-empty but equal once trimmed, so they are
        // rejected. A new password "12345" trims to length 5 and fails the minimum of 6.
        if (TextUtils.isEmpty(old_password.getText().toString())) {
            ToastUtil.show(this, "请填写原密码");
        } else if (TextUtils.isEmpty(new_password.getText().toString())) {
            ToastUtil.show(this, "请填写新密码");
        } else if (old_password.getText().toString().trim().equals(new_password.getText().toString().trim())) {
            ToastUtil.show(this, "原密码不能和新密码相同");
        } else if (new_password.getText().toString().trim().length() < 6) {
            ToastUtil.show(this, "密码必须为6-16个字符，区分大小写");
        } else {
            // The trimmed strings are sent under the keys password and newpassword.
            Map<String, String> map = new HashMap<>();
            map.put("password", old_password.getText().toString().trim());
            map.put("newpassword", new_password.getText().toString().trim());
            getPresenter().requestModifyPassword(map);
            // Either callback cancels this dialog, whether the request succeeds or fails.
            dialog.setContent("正在提交...");
            dialog.show();
        }
    }

    @OnClick(R.id.info)
    void infoClick() {
        // Flipping the checkbox fires onCheckedChanged, so tapping the label works the same as
        // tapping the box.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            info.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            info.setTextColor(getResources().getColor(R.color.blue));
        }
        // Puts the cursor at the end of the new password, so typing continues after the input type
        // switch.
        Editable etable = new_password.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            // Only this action code is handled here; responses with any other code fall through
            // untouched.
            case 256:
                dialog.cancel();
                // A PostBean reply means the change went through; any other reply object is passed
                // straight to the toast.
                if (object instanceof PostBean) {
                    ToastUtil.show(this, "密码修改成功，请重新登录!");
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    ActivityHelper.init(this).startActivity(LoginActivity.class, bundle);
                    // finish does not return from this method, so the user data below is still
                    // cleared after the login screen has been requested.
                    finish();

                    //清除本地存储的用户数据
                    OperateSQLiteHelper.getInstance(this).deleteData("User");
                    UserHelper.init(this).setUserInfoBean(null);
                } else {
                    ToastUtil.show(this, object);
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
