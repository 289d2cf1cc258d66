/*
 * Stand-in for the Baidu Cloud Push SDK's receiver base (com.baidu.android.pushservice), which is
 * not served. The push service is not rebuilt: this base only turns the broadcasts that the
 * stand-in PushManager (bind) or a test (message) sends into onBind / onMessage calls.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** Results of service calls such as bind; extra EXTRA_METHOD names the call. */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** A pushed message in EXTRA_MESSAGE, with EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    static final String EXTRA_METHOD = "method";
    static final String METHOD_BIND = "method_bind";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            if (METHOD_BIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
                onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_APP_ID),
                        intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
                        intent.getStringExtra(EXTRA_REQUEST_ID));
            }
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);
}
