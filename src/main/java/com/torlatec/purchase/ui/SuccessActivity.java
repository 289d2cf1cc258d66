/*
 * Result screen whose title, two tip lines and buttons come from intent extras. The string extra
 * "type" decides what follows: "1" shows a login button and hides back, "3" shows a link to the
 * main page, and both make back open MainActivity. Any other value makes back just close the
 * screen.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.utils.CommonUtil;

@ContentView(R.layout.activity_success)
public class SuccessActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.tip1)
    TextView tip1;

    @ViewInject(R.id.tip2)
    TextView tip2;

    @ViewInject(R.id.operate)
    LinearLayout operate;

    @ViewInject(R.id.operate_text)
    TextView operate_text;

    @ViewInject(R.id.back)
    LinearLayout back;

    @ViewInject(R.id.main)
    TextView main;

    @ViewInject(R.id.icon)
    ImageView icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        BaseApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        title.setText(getIntent().getStringExtra("title"));
        // tip1 is made visible only when its text is non-empty; tip2 gets its text but keeps the
        // visibility set by the layout.
        if (!CommonUtil.isEmpty(getIntent().getStringExtra("tip1"))) {
            tip1.setVisibility(View.VISIBLE);
            tip1.setText(getIntent().getStringExtra("tip1"));
        }
        if (!CommonUtil.isEmpty(getIntent().getStringExtra("tip2"))) {
            tip2.setText(getIntent().getStringExtra("tip2"));
        }
        // The "type" extra must be present as a String, because a null here would throw on equals.
        if (getIntent().getStringExtra("type").equals("1")) {
            operate.setVisibility(View.VISIBLE);
            operate_text.setText("登录");
            back.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("type").equals("3")) {
            main.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        backClick(null);
    }


    @OnClick(R.id.back)
    public void backClick(View v) {
        // Types "1" and "3" lead to the main page on back; every other type only closes this
        // screen.
        if (getIntent().getStringExtra("type").equals("1") || getIntent().getStringExtra("type").equals("3")) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @OnClick(R.id.operate)
    public void operateClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(SuccessActivity.this, LoginActivity.class);
        // The login screen receives an int type of 1, unlike the String type this screen reads.
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.main)
    public void mainClick(View v){
        Intent intent = new Intent();
        // MainActivity also receives an int type of 1 from this link.
        intent.putExtra("type", 1);
        intent.setClass(SuccessActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
