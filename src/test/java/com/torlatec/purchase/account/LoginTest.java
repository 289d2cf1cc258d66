/*
 * Drives the account screens under Robolectric and checks both what the UI shows and what lands in
 * the stored user row. The flows covered are login from page index 3 of MainActivity's pager,
 * refused credentials, the field checks on the login screen, the repeat login LaunchActivity
 * performs at start, logout from SettingActivity, and the encoded form of the row. Each test that
 * needs a signed-in user calls signIn, then confirms the row with userRowIs before relying on it.
 * A screen opened for a result is built from the intent its caller started, and its result is
 * handed back to the caller explicitly.
 */
package com.torlatec.purchase.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.LaunchActivity;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.SettingActivity;
import com.torlatec.purchase.core.view.fragment.MeFragment;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.utils.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Login from the me tab, auto-login at start, logout, and the user table they rest on. */
public class LoginTest extends AccountTest {

    /**
     * Switches the pager to index 3 without animation and calls settle. It then scans the attached
     * fragments and returns the view of the first MeFragment. If none is attached after the
     * switch, the test fails at once with an AssertionError rather than with a
     * NullPointerException further on.
     */
    private static View meTab(MainActivity main) throws Exception {
        main.viewPager.setCurrentItem(3, false);
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /**
     * The id must name a TextView inside view. If the id is missing, findViewById gives null and
     * the getText call throws NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loginFromMeTabStoresUserAndShowsShop() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        // Before login, the me tab shows the not-logged-in layout. Its login button starts
        // LoginActivity for a result, and the next line captures that intent.
        assertEquals(View.VISIBLE, me.findViewById(R.id.nologinLayout).getVisibility());
        click(me.findViewById(R.id.login));
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());

        // LoginActivity is built from the captured intent, so it receives the same extras
        // MainActivity sent.
        LoginActivity login = login(Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get(), ACCOUNT, PASSWORD);
        // A successful login must finish with RESULT_OK and write the row. The columns are checked
        // in the order account, password, shop id, shop name and one more field. A cart_num entry
        // must also exist under the User preferences.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(userRowIs("1"));
        assertArrayEquals(new String[]{ACCOUNT, PASSWORD, "1", "禾木便利店", "1"}, userRow());
        assertNotNull(PreferencesHelper.getInstance(login).getParam("User", "cart_num", null));

        // Robolectric only records the result, so it is delivered to MainActivity here. After
        // settle, the me tab must show the logged-in layout, with the shop name and the account in
        // the phone field.
        Shadows.shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(View.VISIBLE, me.findViewById(R.id.loginLayout).getVisibility());
        assertEquals("禾木便利店", text(me, R.id.shop_name));
        assertEquals(ACCOUNT, text(me, R.id.shop_tel));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        // A wrong password must keep the screen open and write no row. It must also leave the
        // in-memory user without a shop id.
        LoginActivity login = login(start(LoginActivity.class, null), ACCOUNT, "654321");
        assertEquals("账号或密码错误", lastToast());
        assertFalse(login.isFinishing());
        assertNull(UserHelper.init(login).getUserInfoBean().getShop_id());
        assertNull(userRow());
    }

    @Test
    public void loginScreenRefusesEmptyOrMalformedFields() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Each case is account, password and expected toast. The cases are an empty account, a
        // ten-digit number, an eleven-digit number starting 12, and a password of only spaces,
        // which must count as empty.
        String[][] cases = {{"", PASSWORD, "请填写手机号码"}, {"1380000000", PASSWORD, "手机号格式不正确"},
                {"12800000000", PASSWORD, "手机号格式不正确"}, {ACCOUNT, "  ", "请填写密码"}};
        for (String[] c : cases) {
            type(login, R.id.accountEditText, c[0]);
            type(login, R.id.passwordEditText, c[1]);
            click(login.findViewById(R.id.login));
            // The assertion message is account/password, so a failure names its case.
            assertEquals(c[0] + "/" + c[1], c[2], lastToast());
            // The same fields are retyped for every case. A refused case must never show the
            // progress dialog.
            assertFalse(login.dialog.isShowing());
        }
    }

    @Test
    public void startLogsStoredUserInAgain() throws Exception {
        signIn();
        assertTrue(userRowIs("1"));
        UserHelper users = UserHelper.init(RuntimeEnvironment.getApplication());
        // The shop name is changed locally only. Column 3 of the row holds the shop name, as in
        // the row order checked above.
        users.getUserInfoBean().setShop_name("旧名");
        users.updateUser(users.getUserInfoBean());
        // The test waits until the stale name is actually in the row, so the later change back can
        // only come from the start-up login.
        assertTrue(waitFor(() -> "旧名".equals(userField(3))));
        LaunchActivity launch = start(LaunchActivity.class, null);
        assertTrue(waitFor(() -> "禾木便利店".equals(userField(3))));
        // The default false makes a missing isLine key fail this assertion.
        assertTrue((Boolean) PreferencesHelper.getInstance(launch).getParam("Setting", "isLine", false));
    }

    @Test
    public void startClearsUserTheServerNoLongerAccepts() throws Exception {
        signIn();
        assertTrue(userRowIs("1"));
        UserHelper users = UserHelper.init(RuntimeEnvironment.getApplication());
        // Column 1 holds the password. Once it differs from the server's, the start-up login must
        // be refused.
        users.getUserInfoBean().setPassword("changed");
        users.updateUser(users.getUserInfoBean());
        assertTrue(waitFor(() -> "changed".equals(userField(1))));
        LaunchActivity launch = start(LaunchActivity.class, null);
        assertTrue(waitFor(() -> "用户信息已过期,请重新登录".equals(lastToast())));
        assertNull(userRow());
        assertNull(UserHelper.init(launch).getUserInfoBean().getShop_id());
        // The default true makes a missing isLine key fail this assertion, so the key must exist
        // and be false.
        assertFalse((Boolean) PreferencesHelper.getInstance(launch).getParam("Setting", "isLine", true));
    }

    @Test
    public void logoutDeletesUserAndMeTabShowsLoggedOut() throws Exception {
        signIn();
        assertTrue(userRowIs("1"));
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.loginLayout).getVisibility());
        // Logout goes through SettingActivity, opened for a result from the me tab. Its exit
        // button must finish the screen and delete the row before any result reaches MainActivity.
        click(me.findViewById(R.id.more_setting));
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(main).getNextStartedActivityForResult();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, asked.intent).setup().get();
        click(setting.findViewById(R.id.exit));
        assertTrue(setting.isFinishing());
        assertNull(userRow());

        // Whatever result code SettingActivity set is forwarded unchanged. The me tab's switch
        // back to the not-logged-in layout therefore depends on how MainActivity handles that
        // code.
        Shadows.shadowOf(main).receiveResult(asked.intent, Shadows.shadowOf(setting).getResultCode(), null);
        settle();
        assertEquals(View.VISIBLE, me.findViewById(R.id.nologinLayout).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.loginLayout).getVisibility());
    }

    /** The user row is stored encrypted and reads back whole after the app starts again. */
    @Test
    public void userRowRoundTripsEncrypted() throws Exception {
        signIn();
        assertTrue(userRowIs("1"));
        // Reads the raw account column straight from the table. The stored text must not contain
        // the plain account.
        Cursor cursor = OperateSQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).queryData("user");
        cursor.moveToFirst();
        String stored = cursor.getString(cursor.getColumnIndex("account"));
        cursor.close();
        assertFalse(stored.contains(ACCOUNT));
        // After dropSingletons, a fresh UserHelper.init must still decode the shop name and
        // password back to their plain values.
        dropSingletons();
        assertEquals("禾木便利店", UserHelper.init(RuntimeEnvironment.getApplication()).getUserInfoBean().getShop_name());
        assertEquals(PASSWORD, UserHelper.init(RuntimeEnvironment.getApplication()).getUserInfoBean().getPassword());
    }
}
