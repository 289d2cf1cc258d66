package com.torlatec.purchase.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows any value as a short toast (its toString()). Callers pass server messages this way.
 */
public class ToastUtil {

    public static void show(Context context, Object msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
    }
}
