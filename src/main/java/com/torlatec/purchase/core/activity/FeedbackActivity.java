/*
 * Collects feedback text, checks it locally, and posts it with the stored app id and the user's
 * shop id. A successful Post reply shows a thank-you toast and closes the screen. Any other reply
 * is shown as a toast, and a failure shows the generic error.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements ResponseCallBack {
    @ViewInject(R.id.title) TextView title;
    @ViewInject(R.id.operate) LinearLayout operate;
    @ViewInject(R.id.operate_text) TextView operate_text;

    @ViewInject(R.id.content) EditText content;

    private final String FEEDBACK = "http://api.store.example/feedback";

    /**
     * Message 1 reads the text field when it is handled, so the posted content is whatever the
     * field holds at that moment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("content", content.getText().toString());
                    // The app id comes from the "User" preferences, with an empty-string default
                    // when none is stored.
                    map.put("app_id", PreferencesHelper.getInstance(FeedbackActivity.this).getParam("User", "app_id", "").toString());
                    map.put("shop_id", UserHelper.init(FeedbackActivity.this).getUserInfo().getShop_id());
                    // Request type 1 is the value onDataSuccess switches on to recognise this
                    // reply.
                    RequestHelper.init().executeRequest(FeedbackActivity.this, 1, FEEDBACK, map, FeedbackActivity.this);
                    LoadingDialog.shwoLoading(FeedbackActivity.this, "正在提交...");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        initData();
    }

    @Override
    public void initData() {
        title.setText("意见反馈");
        operate.setVisibility(View.VISIBLE);
        operate_text.setText("完成");

        // The input box is made half the screen width tall. For example, a 1080-pixel-wide screen
        // gives a 540-pixel box.
        content.getLayoutParams().height = ScreenHelper.init(this).getWidth() / 2;
    }

    @OnClick(R.id.operate)
    public void sureClick(View view) {
        // The checks run in order. Empty text is rejected first, then text longer than 110
        // characters, so 110 characters are still allowed.
        if(TextUtils.isEmpty(content.getText().toString())){
            ToastUtil.show(this, "请填写反馈意见");
        } else if(content.getText().toString().length() > 110){
            ToastUtil.show(this, "反馈意见最多110个字符");
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDataSuccess(int type, int action, Object object) {
        LoadingDialog.closeLoading();

        switch (type){
            case 1:
                // Only a Post object counts as success and closes the screen. Any other object is
                // passed straight to the toast.
                if(object instanceof Post) {
                    ToastUtil.show(this, "提交成功，感谢您的支持");
                    finish();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int type, String error) {
        // The loading dialog shown at submit is closed on failure too, and the screen stays open
        // so the user can retry.
        LoadingDialog.closeLoading();
        ToastUtil.show(this, getResources().getString(R.string.error_tip));
    }
}
