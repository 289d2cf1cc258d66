/*
 * Shows the outcome of a payment. initData picks the success icon and texts only when the "status"
 * extra equals "9000", and the failure ones for anything else. The back button is hidden and the
 * hardware back key is swallowed, so the user can leave only through the two buttons. One opens
 * the order list and the other the home screen, and both finish this screen.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.utils.ActivityHelper;

/**
 * @Title: PayResultActivity.java
 * @Description: 支付成功（失败）页面
 */
@ContentView(R.layout.activity_pay_result)
public class PayResultActivity extends BaseActivity {

    // 背景图标
    @ViewInject(R.id.icon)
    ImageView icon;

    /**
     * Hidden in initData, so it gives no way out of the result screen.
     */
    @ViewInject(R.id.back)
    LinearLayout back;
    // 提示1
    @ViewInject(R.id.tip1)
    TextView tip1;

    // 提示2
    @ViewInject(R.id.tip2)
    TextView tip2;

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    // 页面初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs only after super.onCreate, because the injected views it writes to must
        // exist first.
        initData(this);
    }

    // 初始化数据
    @Override
    public void initData() {
        back.setVisibility(View.INVISIBLE);
        // A missing extra (null) or any value other than "9000", such as the "9001" that
        // PaymentActivity sends, shows the failure texts.
        if ("9000".equals(getIntent().getStringExtra("status"))) {
            icon.setBackgroundResource(R.drawable.success_icon);
            tip1.setText("支付成功");
            tip2.setText("已通知卖家尽快发货");
        } else {
            icon.setBackgroundResource(R.drawable.error_icon);
            tip1.setText("支付失败");
            tip2.setText("请返回订单重新支付");
        }
    }

    // 订单详情
    @OnClick(R.id.detailed)
    public void detailedClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, OrderActivity.class);
        // OrderActivity receives an int extra 0 under "status", while this screen reads its own
        // "status" as a string.
        intent.putExtra("status", 0);
        startActivity(intent);
        // Finishing removes the result screen, so back from the order list does not return to it.
        finish();
    }

    // 返回首页
    @OnClick(R.id.home)
    public void homeClick(View view) {
        ActivityHelper.init(this).startActivity(MainActivity.class);
        // Finished here too, because back is blocked and the screen would otherwise stay under the
        // home screen.
        finish();
    }
}
