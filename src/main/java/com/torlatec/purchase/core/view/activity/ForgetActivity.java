/*
 * Resets a password for the phone number passed in the "bundle" extra. resetClick checks the new
 * password, sends it with the phone to the presenter and shows a progress dialog, which
 * onDataSuccess or onDataFailure closes. The check box, also toggled by tapping the info label,
 * switches the field between hidden and visible text.
 */
package com.torlatec.purchase.core.view.activity;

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
import com.torlatec.purchase.core.presenter.ForgetPresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ForgetPresenter.class)
public class ForgetActivity extends BaseActivity<ForgetPresenter> implements ResponseCallBack, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.new_password)
    ClearEditText new_password;
    @Bind(R.id.checkBox)
    CheckBox checkBox;
    @Bind(R.id.info)
    TextView info;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<ForgetPresenter> superFactory = super.getPresenterFactory();
        // Each presenter built by the inherited factory is handed this activity through takeView
        // before being returned.
        setPresenterFactory(new PresenterFactory<ForgetPresenter>() {
            @Override
            public ForgetPresenter createPresenter() {
                ForgetPresenter presenter = superFactory.createPresenter();
                presenter.takeView(ForgetActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("重置密码").setIsBack(true).build();

        checkBox.setOnCheckedChangeListener(this);
        ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
        // Sizes the check box square, both sides taken from ScreenHelper's getBestLength(20).
        layoutParams.width = layoutParams.height = ScreenHelper.init(this).getBestLength(20);
    }

    @OnClick(R.id.reset)
    void resetClick() {
        // The empty check uses the raw text but the length check the trimmed text, so "   " passes
        // the first and fails the second with the length message, while "abcdef" is sent.
        if (TextUtils.isEmpty(new_password.getText().toString())) {
            ToastUtil.show(this, "请填写新密码");
        } else if (new_password.getText().toString().trim().length() < 6) {
            ToastUtil.show(this, "密码必须为6-16个字符，区分大小写");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("password", new_password.getText().toString().trim());
            if(getIntent().getBundleExtra("bundle")!=null)
                map.put("mobile",getIntent().getBundleExtra("bundle").getString("phone"));
            getPresenter().requestForgetPassword(map);
            dialog.setContent("正在提交...");
            dialog.show();
        }
    }
    @OnClick(R.id.info)
    void infoClick() {
        // Flipping the check box fires onCheckedChanged, which applies the input type and label
        // colour.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(!isChecked){
            //隐藏密码
            new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            info.setTextColor(getResources().getColor(R.color.text_grey));
        }else{
            //显示密码
            new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            info.setTextColor(getResources().getColor(R.color.blue));
        }
        // Moves the cursor back to the end of the text after the input type changes.
        Editable etable = new_password.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action){
            case 256:
                // For action 256 the dialog is closed; a PostBean result means success and closes
                // the screen, any other object is shown as a toast.
                dialog.cancel();
                if(object instanceof PostBean){
                    ToastUtil.show(this, "密码修改成功，请重新登录!");
                    finish();
                }else {
                    ToastUtil.show(this, object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // The dialog is closed and a generic failure message shown; the screen stays open for
        // another attempt.
        dialog.cancel();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }
}
