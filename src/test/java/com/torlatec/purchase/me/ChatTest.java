/*
 * Exercises the chat screens and push delivery against the test server. ChatActivity lists
 * conversations, and ChatDetailActivity pages, sends and deletes messages. Broadcasts with the
 * push receiver's message action then reach the open chat, the conversation list or a
 * notification. Screens are built with Robolectric ActivityControllers so that pause, stop,
 * restart and resume can be stepped by hand and their reloads observed. server.reply stores a
 * supplier message and returns the JSON text that push broadcasts. The static PushReceiver.mNewNum
 * counts unread pushes while no chat screen is running and is checked after each phase.
 */
package com.torlatec.purchase.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.ChatDetailBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.ChatActivity;
import com.torlatec.purchase.core.view.activity.ChatDetailActivity;
import com.torlatec.purchase.core.view.activity.LaunchActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.host.AppHost;
import com.torlatec.purchase.receiver.PushReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Chat (ChatActivity, ChatDetailActivity) and the push path (PushReceiver, ChatUIReceiver). */
public class ChatTest extends MeTestBase {
    /**
     * The factory id of the supplier whose conversation most steps use; another conversation
     * belongs to factory "1".
     */
    private static final String SUPPLIER = "2";

    /** Lists conversations, pages a conversation's messages, sends and deletes one, deletes the conversation. */
    @Test
    public void conversationsAndMessagesAreListedPagedSentAndDeleted() throws Exception {
        signIn();
        // Eleven messages are one more than the first page of ten, so the pull to refresh has
        // exactly one older message to fetch.
        for (int i = 1; i <= 11; i++) server.reply("1", SUPPLIER, "第" + i + "条");
        ActivityController<ChatActivity> listScreen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup();
        final ChatActivity chats = listScreen.get();
        final RecyclerView rows = (RecyclerView) chats.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out children are awaited, because the row views are
        // read right after.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2));
        // A conversation row shows its newest message.
        assertEquals("第11条", ((TextView) rows.getChildAt(0).findViewById(R.id.message)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.content).performClick();
        // The click only records the intent; the detail screen is built from it below.
        Intent open = started(chats);
        assertEquals(SUPPLIER, open.getBundleExtra("bundle").getString("factory_id"));

        // The list is paused and stopped as if the chat covered it, so its later start and resume
        // reload it.
        listScreen.pause().stop();
        ActivityController<ChatDetailActivity> detailScreen = Robolectric.buildActivity(ChatDetailActivity.class, open).setup();
        final ChatDetailActivity detail = detailScreen.get();
        final ListView messages = (ListView) detail.findViewById(R.id.listView);
        // The first page holds the newest ten, oldest on top: 第2条 to 第11条.
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 10));
        assertEquals("第2条", message(messages, 0).getMessage());
        assertEquals("第11条", message(messages, 9).getMessage());
        ((MaterialRefreshLayout) detail.findViewById(R.id.refreshView)).autoRefresh();
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 11));
        assertEquals("第1条", message(messages, 0).getMessage());

        ((EditText) detail.findViewById(R.id.msg)).setText("好的，谢谢");
        click(detail.getWindow().getDecorView(), R.id.send);
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 12));
        // The sent message is appended at the end with type "0".
        assertEquals("0", message(messages, 11).getType());
        // newest() reads index 0 of the server's list, so the server lists newest first.
        assertEquals("好的，谢谢", newest().getString("message"));

        View row = messages.getAdapter().getView(11, null, messages);
        row.findViewById(R.id.content).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 11));
        assertEquals("第11条", newest().getString("message"));
        // After the delete the server counts the eleven supplier messages again.
        assertEquals(11, conversation().getInt("total"));
        // leaving the chat and coming back reloads the newest page instead of fetching one more older page
        detailScreen.pause().stop();
        detailScreen.restart().resume();
        // The result of this wait is not asserted; the count is asserted on the next line.
        waitFor(() -> messages.getAdapter().getCount() == 10);
        assertEquals(10, messages.getAdapter().getCount());
        // After the reload the window is back to 第2条 to 第11条, so 第1条 is no longer shown.
        assertEquals("第2条", message(messages, 0).getMessage());
        assertEquals("第11条", message(messages, 9).getMessage());

        click(detail.getWindow().getDecorView(), R.id.toolbar_back);
        // Leaving through the toolbar back button sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
        detailScreen.pause().stop().destroy();
        // The reply arrives while the list is stopped, so it must show on top after the list
        // resumes.
        server.reply("1", SUPPLIER, "第12条");
        listScreen.start().resume();
        assertTrue(waitFor(() -> rows.getChildCount() == 2
                && "第12条".equals(((TextView) rows.getChildAt(0).findViewById(R.id.message)).getText().toString())));
        // Deleting the top conversation leaves one row and empties that conversation on the
        // server.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(lastToast())));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(0, conversation().getInt("total"));
    }

    /** The push stand-in binds at launch; a supplier's message pushed to the device reaches the open chat and the unread counts. */
    @Test
    public void pushedMessagesReachTheOpenChatAndCountWhenNoneIsOpen() throws Exception {
        signIn();
        // Launching reaches MainActivity within 4000 ms, and on the way the push channel is bound.
        assertTrue(AppHost.follow(LaunchActivity.class, 4000) instanceof MainActivity);
        String channel = RuntimeEnvironment.getApplication().getSharedPreferences("pushservice_stub", Context.MODE_PRIVATE)
                .getString("channel_id", null);
        // The channel id saved by the push service's preferences must equal the one the app stored
        // under User.
        assertEquals(channel, PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).getParam("User", "channel_id", ""));

        server.reply("1", SUPPLIER, "您好");
        Bundle open = new Bundle();
        open.putString("factory_id", SUPPLIER);
        open.putString("factory_name", "深圳洁净日化有限公司");
        ActivityController<ChatDetailActivity> detailScreen = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class).putExtra("bundle", open)).setup();
        final ListView messages = (ListView) detailScreen.get().findViewById(R.id.listView);
        // Only the seeded 您好 is shown before the push.
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 1));
        push(server.reply("1", SUPPLIER, "已安排发货"));
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 2));
        assertEquals("已安排发货", message(messages, 1).getMessage());
        // A push for the open chat goes straight into it and adds nothing to the unread count.
        assertEquals(0, PushReceiver.mNewNum);
        // a message in another conversation shows as a tip; tapping it opens that conversation
        JSONObject other = new JSONObject(server.reply("1", "1", "新品到货"));
        push(other.toString());
        TextView tip = (TextView) detailScreen.get().findViewById(R.id.message_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip shows the supplier's name, a colon, and the message.
        assertEquals("广州禾丰食品有限公司:新品到货", tip.getText().toString());
        click(detailScreen.get().getWindow().getDecorView(), R.id.message_tip);
        // Tapping the tip switches the open detail screen to that conversation, whose last message
        // is the pushed one.
        assertTrue(waitFor(() -> "新品到货".equals(message(messages, messages.getAdapter().getCount() - 1).getMessage())));
        // The factory "1" conversation is deleted on the server using the chat_id from the reply.
        call("http://api.purchase-shop.example/chat/single/purchaser/delete/1", "chat_id=" + other.getString("chat_id"));

        ActivityController<ChatActivity> listScreen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup();
        final RecyclerView rows = (RecyclerView) listScreen.get().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        push(server.reply("1", SUPPLIER, "请查收"));
        // With the list open, a push shows as an unread badge of 1 on the top row.
        assertTrue(waitFor(() -> "1".equals(((TextView) rows.getChildAt(0).findViewById(R.id.num)).getText().toString())));
        assertEquals("请查收", ((TextView) rows.getChildAt(0).findViewById(R.id.message)).getText().toString());

        listScreen.pause().stop();
        detailScreen.pause().stop();
        push(server.reply("1", SUPPLIER, "第二批明天到"));
        push(server.reply("1", SUPPLIER, "第三批后天到"));
        // With both screens stopped, each push is counted: two pushes give 2.
        assertEquals(2, PushReceiver.mNewNum);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Each push replaces the notification under the same id, as the later reads of that id
        // show.
        Notification shown = Shadows.shadowOf(notifications).getNotification(2);
        assertEquals("深圳洁净日化有限公司:第三批后天到", shown.extras.getString("android.text"));
        // By default the notice both sounds and vibrates.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, shown.defaults);
        // the notice switches: no message text, no sound; then quiet hours at 23:00
        PreferencesHelper settings = PreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        settings.setParam("User", "showContent", false);
        settings.setParam("User", "sound", false);
        push(server.reply("1", SUPPLIER, "第四批"));
        shown = Shadows.shadowOf(notifications).getNotification(2);
        // The count shown is 3: the two earlier pushes plus this one, with the text hidden.
        assertEquals("您有3条新消息", shown.extras.getString("android.text"));
        assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults);
        settings.setParam("User", "disturb", true);
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The default zone is offset so that local time reads 23 with the same minutes; for
        // example, at 05 UTC the offset is (23 − 5 + 24) % 24 = 18 hours.
        TimeZone.setDefault(new SimpleTimeZone((23 - utcHour + 24) % 24 * 3600000, "23:00"));
        try {
            push(server.reply("1", SUPPLIER, "第五批"));
        } finally {
            // The original zone is restored even if the push fails, so later tests keep the real
            // time.
            TimeZone.setDefault(zone);
        }
        // During quiet hours the notice has no sound or vibration.
        assertEquals(0, Shadows.shadowOf(notifications).getNotification(2).defaults);
        listScreen.start();
        // Starting the list resets the unread count.
        assertEquals(0, PushReceiver.mNewNum);
    }

    /** Hands a message to the app as the push service does (through the push stand-in's receiver base). */
    private static void push(String message) throws Exception {
        // setPackage limits the broadcast to receivers in the app's own package.
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // settle lets the broadcast be handled before the caller's assertions.
        settle();
    }

    private static ChatDetailBean message(ListView list, int i) {
        return (ChatDetailBean) list.getAdapter().getItem(i);
    }

    private static JSONObject conversation() throws Exception {
        // limit=50 fetches the whole conversation in one page, so total and index 0 cover every
        // message.
        return call("http://api.purchase-shop.example/chat/purchaser/content/1/" + SUPPLIER + "?limit=50").getJSONObject("result");
    }

    private static JSONObject newest() throws Exception {
        return conversation().getJSONArray("list").getJSONObject(0);
    }
}
