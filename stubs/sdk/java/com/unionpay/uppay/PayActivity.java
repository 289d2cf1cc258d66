/*
 * Stand-in for the UnionPay payment control's screen (com.unionpay.uppay.PayActivity), which is
 * not served. Billing is not rebuilt: it takes no payment and returns at once with the extra
 * "pay_result" = "fail" (unpaid), as the control reports a payment that did not go through.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        setResult(RESULT_OK, data);
        finish();
    }
}
