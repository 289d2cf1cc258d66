package com.torlatec.purchase.wxapi;

import android.os.Bundle;

import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.core.activity.PayResultActivity;

/**
 * 微信支付的回调页面: the payment result page (core/activity/PayResultActivity), started by
 * PaymentActivity with the status ("9000" for a paid order) inside its "bundle" extra.
 */
@ContentView(R.layout.activity_pay_result)
public class WXPayEntryActivity extends PayResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            getIntent().putExtra("status", bundle.getString("status"));
        }
        super.onCreate(savedInstanceState);
    }
}
