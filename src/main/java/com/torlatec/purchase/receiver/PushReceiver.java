/*
 * Handles push service callbacks. A successful bind stores the channel id in preferences. Each
 * chat message is parsed and broadcast to open chat screens. When no chat screen is showing, the
 * message is also counted in mNewNum and shown as a notification that opens the chat list. The
 * notification follows the user's content, quiet-hour, sound and vibration settings.
 */
package com.torlatec.purchase.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.common.Config;
import com.torlatec.purchase.core.view.activity.ChatActivity;
import com.torlatec.purchase.json.PushSerialize;
import com.torlatec.purchase.model.Chat;
import com.torlatec.purchase.utils.LogUtil;

import java.util.Calendar;

/**
 * 百度推送接收：绑定后保存channel_id；收到聊天消息时广播给打开的聊天页面，
 * 聊天页面未打开时累计新消息数并发通知。
 */
public class PushReceiver extends PushMessageReceiver {
    /**
     * New messages since a chat screen was last opened; the chat screens reset it to 0.
     */
    public static int mNewNum;

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        LogUtil.i("--->推送绑定 errorCode=" + errorCode + " channelId=" + channelId);
        // A non-zero errorCode means the bind failed, so the stored channel id is left unchanged.
        if (errorCode == 0) {
            PreferencesHelper.getInstance(context).setParam("User", "channel_id", channelId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        LogUtil.i("--->推送消息:" + message);
        // Only chat pushes are handled; anything else does not parse.
        Chat pushed = PushSerialize.deserialize(message);
        // Messages that do not parse are dropped before any broadcast or notification.
        if (pushed == null) {
            return;
        }
        Intent intent = new Intent(Config.CHATDETAILED_ACTIVITY_ACTION);
        intent.putExtra("message", message);
        // The broadcast goes out even when no chat screen is open; only the notification below
        // depends on the two flags.
        context.sendBroadcast(intent);

        if (!BaseApplication.isChat && !BaseApplication.isChatDetailed) {
            mNewNum++;
            // type 1: back from the chat list goes to the main screen.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            Intent chat = new Intent(context, ChatActivity.class);
            chat.putExtra("bundle", bundle);
            chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, chat,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setAutoCancel(true);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            // The notice settings of NoticeSettingActivity: message text, quiet hours 22:00-08:00, sound, vibration.
            PreferencesHelper settings = PreferencesHelper.getInstance(context);
            builder.setContentText((boolean) settings.getParam("User", "showContent", true)
                    ? pushed.getFactory_name() + ":" + pushed.getMessage() : "您有" + mNewNum + "条新消息");
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Sound and vibration are set unless quiet hours are on and the hour falls outside 8
            // to 21. With disturb on, hour 22 or hour 7 stays silent, while hour 8 uses the sound
            // and vibration settings.
            if (!(boolean) settings.getParam("User", "disturb", false) || (hour >= 8 && hour < 22)) {
                builder.setDefaults(((boolean) settings.getParam("User", "sound", true) ? Notification.DEFAULT_SOUND : 0)
                        | ((boolean) settings.getParam("User", "vibrate", true) ? Notification.DEFAULT_VIBRATE : 0));
            }
            builder.setContentIntent(pendingIntent);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 2 means each new message replaces the previous notification rather
            // than stacking, which is why the text shows the running count.
            manager.notify(2, builder.build());
        }
    }
}
