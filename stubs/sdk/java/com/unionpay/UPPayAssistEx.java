/*
 * Stand-in for the UnionPay payment control (com.unionpay), which is not served. Billing is not
 * rebuilt: startPayByJAR opens the given pay activity (the stand-in uppay.PayActivity), which
 * answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    /** The request code under which the result reaches the caller's onActivityResult. */
    public static final int REQUEST_CODE = 10;

    /**
     * tn is the trade number from the merchant server; mode "00" is production, "01" test.
     */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
