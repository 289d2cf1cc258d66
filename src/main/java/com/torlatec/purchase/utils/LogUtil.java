/*
 * Sends info messages to the Android log under one fixed tag, unless setFlag(false) has silenced
 * every later call.
 */
package com.torlatec.purchase.utils;

import android.util.Log;

/**
 * 日志工具：setFlag(false) 关闭输出
 */
public class LogUtil {
    private static final String TAG = "purchase";
    private static boolean flag = true;

    public static void setFlag(boolean flag) {
        LogUtil.flag = flag;
    }

    public static void i(String msg) {
        if (flag) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
