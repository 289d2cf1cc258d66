/*
 * Stand-in for the Baidu Cloud Push SDK's PushManager (com.baidu.android.pushservice), which is
 * not served. The push service is not rebuilt: startWork binds this install locally. It gives the
 * install a channel id and user id (made once, then kept in this stand-in's own preferences file)
 * and hands them to the app's push receiver with the bind broadcast that PushMessageReceiver
 * reads. No messages are ever pushed by it.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {
    private static final SecureRandom random = new SecureRandom();

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences("pushservice_stub", Context.MODE_PRIVATE);
        String channelId = sp.getString("channel_id", null);
        String userId = sp.getString("user_id", null);
        if (channelId == null || userId == null) {
            channelId = digits(19);
            userId = digits(18);
            sp.edit().putString("channel_id", channelId).putString("user_id", userId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, digits(10));
        context.sendBroadcast(intent);
    }

    private static String digits(int length) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        while (sb.length() < length) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
