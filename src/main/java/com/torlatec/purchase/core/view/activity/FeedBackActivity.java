/*
 * Collects a feedback message and sends it through the presenter. When the options button is
 * clicked, optionsClick checks the text, builds a map of content, app_id and shop_id, starts the
 * request and shows a progress dialog. The reply arrives in onDataSuccess or onDataFailure, and
 * both close the dialog. The activity finishes only when the reply is a PostBean.
 */
package com.torlatec.purchase.core.view.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.FeedBackPresenter;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FeedBackPresenter.class)
public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements ResponseCallBack {
    @Bind(R.id.options_text)
    TextView options_text;
    @Bind(R.id.content)
    EditText content;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected BaseActivity getActivity() {
        return FeedBackActivity.this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The base factory is captured before it is replaced, so every presenter built is given
        // this activity through takeView before it is returned.
        final PresenterFactory<FeedBackPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<FeedBackPresenter>() {
            @Override
            public FeedBackPresenter createPresenter() {
                FeedBackPresenter presenter = superFactory.createPresenter();
                presenter.takeView(FeedBackActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("意见反馈").setIsBack(true).build();
        options_text.setText("完成");
        // The input box is made half the screen width tall; for example, a 1080-pixel-wide screen
        // gives a height of 540.
        content.getLayoutParams().height= ScreenHelper.init(this).getWidth()/2;
    }
    @OnClick(R.id.options)
    void optionsClick() {
        // The emptiness check uses trimmed text, but the length check and the value sent use the
        // raw text, so "  abc  " counts as 7 characters and is sent with its spaces.
        if(TextUtils.isEmpty(content.getText().toString().trim())){
            ToastUtil.show(FeedBackActivity.this,"请填写反馈意见");
        }else if (content.getText().toString().length()>110){
            ToastUtil.show(FeedBackActivity.this,"反馈意见最多110个字符");
        }else {
            Map<String,String> map=new HashMap<>();
            map.put("content",content.getText().toString());
            // app_id is read from the "User" preferences group, with an empty string when it is
            // absent.
            map.put("app_id", PreferencesHelper.getInstance(FeedBackActivity.this).getParam("User","app_id","").toString());
            // Signed out there is no shop id, and a null value cannot be sent, so the field goes empty.
            String shop_id = UserHelper.init(FeedBackActivity.this).getUserInfoBean().getShop_id();
            map.put("shop_id", shop_id == null ? "" : shop_id);
            // The request is started before the dialog is shown, and each callback cancels the
            // dialog.
            getPresenter().requestFeedBack(map);
            dialog.setContent("正在提交...");
            dialog.show();
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action){
            // Only action 256 is handled here.
            case 256:
                dialog.cancel();
                if(object instanceof PostBean){
                    ToastUtil.show(FeedBackActivity.this,"提交成功，感谢您的支持");
                    finish();
                }else {
                    // For any other reply the dialog is closed but the activity stays open, so the
                    // user can edit and submit again.
                    ToastUtil.show(FeedBackActivity.this,object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // A failure for any action closes the dialog and shows the generic failure tip.
        dialog.cancel();
        ToastUtil.show(getActivity(),getResources().getString(R.string.data_failure_tip));
    }
}
