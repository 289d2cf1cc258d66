/*
 * Checks changing the signed-in account's phone. ModifyPhoneActivity first checks the password,
 * then a type 3 VerifyPhoneActivity sends a code to the new phone and completes the change. Both
 * tests start from a freshly registered and signed-in phone, and openModifyPhone confirms the
 * manage screen shows it. The second test counts down the allowed wrong passwords until the screen
 * forces a new login and drops the stored user.
 */
package com.torlatec.purchase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.AccountManageActivity;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.ModifyPhoneActivity;
import com.torlatec.purchase.core.view.activity.VerifyPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the account's phone: password check, then an SMS code to the new phone. */
public class PhoneTest extends AccountTest {

    /**
     * Asserts that the manage screen shows phone before tapping through. It then builds
     * ModifyPhoneActivity from the intent the manage screen started.
     */
    private static ModifyPhoneActivity openModifyPhone(String phone) throws Exception {
        AccountManageActivity manage = start(AccountManageActivity.class, null);
        assertEquals(phone, ((android.widget.TextView) manage.findViewById(R.id.phone_num)).getText().toString());
        click(manage.findViewById(R.id.phone));
        return Robolectric.buildActivity(ModifyPhoneActivity.class, started(manage)).setup().get();
    }

    @Test
    public void phoneChangesAfterPasswordAndSmsCode() throws Exception {
        String phone = newPhone(), newPhone = newPhone();
        signInAs(phone, "secret1", registerAtServer(phone, "secret1"));
        final ModifyPhoneActivity modify = openModifyPhone(phone);
        type(modify, R.id.password, "secret1");
        click(modify.findViewById(R.id.next));
        assertTrue(waitFor(modify::isFinishing));
        Intent asked = started(modify);
        // Type 3 selects the change-phone use of the verify screen, where a reset uses 2.
        assertEquals(3, asked.getBundleExtra("bundle").getInt("type"));

        final VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, asked).setup().get();
        // ACCOUNT is an already registered phone, so the code request must be refused. The
        // gain-code button must stay clickable for a second try.
        type(verify, R.id.accountEditText, ACCOUNT);
        click(verify.findViewById(R.id.gain_code));
        assertTrue(lastToast(), waitFor(() -> "该手机号已注册".equals(lastToast())));
        assertTrue("获取验证码 not tappable after the refusal", verify.findViewById(R.id.gain_code).isClickable());
        type(verify, R.id.accountEditText, newPhone);
        click(verify.findViewById(R.id.gain_code));
        assertTrue(lastToast(), waitFor(() -> "验证码发送成功".equals(lastToast())));
        // server.lastCode gives the code sent to newPhone, which is typed in as a user would.
        type(verify, R.id.codeEditText, server.lastCode(newPhone));
        click(verify.findViewById(R.id.next));
        assertTrue(waitFor(verify::isFinishing));
        // After the change, LoginActivity starts and the row is gone. The server must accept the
        // password only with the new phone.
        assertEquals("修改成功,请重新登录", lastToast());
        assertEquals(LoginActivity.class.getName(), started(verify).getComponent().getClassName());
        assertTrue(userRowIs(null));
        assertEquals(0, serverLogin(newPhone, "secret1"));
        assertEquals(1, serverLogin(phone, "secret1"));
    }

    @Test
    public void fourthWrongPasswordInADayForcesNewLogin() throws Exception {
        String phone = newPhone();
        signInAs(phone, "secret1", registerAtServer(phone, "secret1"));
        final ModifyPhoneActivity modify = openModifyPhone(phone);
        // The first three wrong tries count left down 3, 2, 1, and each expected toast carries
        // that count; the expected text is also the failure message. The fourth wrong try, wrong0,
        // must finish the screen, start LoginActivity with type 1 and delete the user row.
        for (int left = 3; left > 0; left--) {
            type(modify, R.id.password, "wrong" + left);
            click(modify.findViewById(R.id.next));
            final String expected = "密码错误," + left + "次后将需重新登录";
            assertTrue(expected, waitFor(() -> expected.equals(lastToast())));
        }
        type(modify, R.id.password, "wrong0");
        click(modify.findViewById(R.id.next));
        assertTrue(waitFor(modify::isFinishing));
        Intent next = started(modify);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getBundleExtra("bundle").getInt("type"));
        assertNull(userRow());
    }
}
