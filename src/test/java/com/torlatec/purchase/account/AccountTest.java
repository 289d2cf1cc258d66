package com.torlatec.purchase.account;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.VerifyPhoneActivity;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.host.AppHost;
import com.torlatec.purchase.utils.DesUtils;
import com.torlatec.purchase.utils.UserHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the account job tests. Each test uses its own phone numbers (the server refuses a re-send within 60 s). */
abstract class AccountTest extends JobTest {
    static final String SHOP = "http://api.purchase-shop.example";
    private static int next = 1000;

    /** A new phone number that the app's check (1[3578]…) and the server accept. */
    static synchronized String newPhone() {
        return "1571234" + (next++);
    }

    /** Registers an account straight at the server (code, then register2); returns its shop_id. */
    static String registerAtServer(String phone, String password) throws Exception {
        call(SHOP + "/sms/shop/captcha", "mobile=" + phone, "type=1");
        JSONObject answer = call(SHOP + "/shop/user/register2", "mobile=" + phone, "password=" + password,
                "captcha=" + server.lastCode(phone));
        return answer.getJSONObject("result").getString("shop_id");
    }

    /** Stores this account as the signed-in user, as LoginActivity does after a login. */
    static void signInAs(String phone, String password, String shopId) throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setAccount(phone);
        user.setPassword(password);
        user.setShop_id(shopId);
        user.setShop_name("");
        user.setStatus("0");
        UserHelper.init(RuntimeEnvironment.getApplication()).updateUser(user);
        PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).setParam("Setting", "isLine", true);
        if (!userRowIs(shopId)) throw new AssertionError("user row not stored");
    }

    /** The server's answer code to a login with these values (0 = logged in). */
    static int serverLogin(String account, String password) throws Exception {
        return call(SHOP + "/shop/user/login1", "account=" + account, "password=" + password).getInt("code");
    }

    /** The screen that `from` started for a result, built from the intent it was given. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(from).getNextStartedActivityForResult();
        if (asked == null || !screen.getName().equals(asked.intent.getComponent().getClassName())) {
            throw new AssertionError(screen.getSimpleName() + " not started for a result: " + (asked == null ? null : asked.intent));
        }
        T child = Robolectric.buildActivity(screen, asked.intent).setup().get();
        requests.put(child, asked);
        return child;
    }

    /** Hands the finished child's result back to the screen that opened it. */
    static void returned(Activity from, Activity child) throws Exception {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " is not finishing");
        }
        Shadows.shadowOf(from).receiveResult(requests.remove(child).intent, Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        settle();
    }

    private static final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();

    /** Taps a view and runs what the tap queued (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills LoginActivity's fields and taps 登录, then lets the answers arrive. */
    static LoginActivity login(final LoginActivity login, String account, String password) throws Exception {
        type(login, R.id.accountEditText, account);
        type(login, R.id.passwordEditText, password);
        click(login.findViewById(R.id.login));
        waitFor(() -> login.isFinishing() || !login.dialog.isShowing());
        settle();
        return login;
    }

    /** Starts VerifyPhoneActivity as asked, requests a code to the phone and enters the code the server sent. */
    static VerifyPhoneActivity verify(Intent asked, final String phone) throws Exception {
        final VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, asked).setup().get();
        type(verify, R.id.accountEditText, phone);
        click(verify.findViewById(R.id.gain_code));
        if (!waitFor(() -> "验证码发送成功".equals(lastToast()))) throw new AssertionError(lastToast());
        type(verify, R.id.codeEditText, server.lastCode(phone));
        return verify;
    }

    /** The stored user row, decrypted: account, password, shop_id, shop_name, status; null if none. */
    static String[] userRow() throws Exception {
        Cursor cursor = OperateSQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).queryData("user");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] row = new String[5];
            String[] columns = {"account", "password", "shop_id", "shop_name", "status"};
            for (int i = 0; i < columns.length; i++) {
                row[i] = DesUtils.getDes(RuntimeEnvironment.getApplication())
                        .decrypt(cursor.getString(cursor.getColumnIndex(columns[i])));
            }
            return row;
        } finally {
            cursor.close();
        }
    }

    /** One field of the stored user row (0 account … 4 status), null while there is none. */
    static String userField(int index) throws Exception {
        String[] row = userRow();
        return row == null ? null : row[index];
    }

    /** Waits until the user row written on the app's worker thread holds this shop (null = no row). */
    static boolean userRowIs(final String shopId) throws Exception {
        return AppHost.runUntil(() -> {
            String[] row = userRow();
            return shopId == null ? row == null : row != null && shopId.equals(row[2]);
        }, 5000);
    }
}
