package com.torlatec.purchase.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.utils.ActivityHelper;

/**
 * 支付成功（失败）页面，也是微信支付的回调页面。The bundle's "status" is "9000" for a paid order;
 * any other value shows the failure.
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setTitle("支付结果").build();
        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView tip1 = (TextView) findViewById(R.id.tip1);
        TextView tip2 = (TextView) findViewById(R.id.tip2);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && "9000".equals(bundle.getString("status"))) {
            icon.setImageResource(R.drawable.success_icon);
            tip1.setText("支付成功");
            tip2.setText("已通知卖家尽快发货");
        } else {
            icon.setImageResource(R.drawable.error_icon);
            tip1.setText("支付失败");
            tip2.setText("请返回订单重新支付");
        }
        findViewById(R.id.detailed).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
    }

    // 屏蔽返回键
    @Override
    public void onBackClick() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detailed:
                // 订单列表 (all orders); back from there goes to the main screen.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("status", 0);
                ActivityHelper.init(this).startActivity(OrderActivity.class, bundle);
                finish();
                break;
            case R.id.home:
                ActivityHelper.init(this).startActivity(MainActivity.class);
                finish();
                break;
        }
    }
}
