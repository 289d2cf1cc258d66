/*
 * Runs the password flows end to end against the account server. One is a reset reached from the
 * login screen through VerifyPhoneActivity and ForgetActivity. The other is a change reached from
 * AccountManageActivity through ModifyPasswordActivity. Each flow test registers a fresh phone at
 * the server and builds every next screen from the intent the previous one started. It then checks
 * the outcome with serverLogin, expecting 0 for the password now in force and 1 for the replaced
 * one. The validation test requires that refused input never shows a progress dialog or leaves a
 * user row.
 */
package com.torlatec.purchase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.AccountManageActivity;
import com.torlatec.purchase.core.view.activity.ForgetActivity;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.ModifyPasswordActivity;
import com.torlatec.purchase.core.view.activity.VerifyPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Forgotten password (SMS code, new password) and changed password (old and new). */
public class PasswordTest extends AccountTest {

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        String phone = newPhone();
        registerAtServer(phone, "oldpass1");
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.forget));
        Intent asked = started(login);
        // The forget link passes type 2 inside the bundle extra. That is the reset use of the
        // verify screen.
        assertEquals(2, asked.getBundleExtra("bundle").getInt("type"));
        VerifyPhoneActivity verify = verify(asked, phone);
        // Next finishes the verify screen at once and hands the phone to ForgetActivity in the
        // bundle.
        click(verify.findViewById(R.id.next));
        assertTrue(verify.isFinishing());
        Intent next = started(verify);
        assertEquals(phone, next.getBundleExtra("bundle").getString("phone"));

        final ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, next).setup().get();
        type(forget, R.id.new_password, "newpass2");
        click(forget.findViewById(R.id.reset));
        // Unlike the verify screen, the reset screen's finish is awaited with waitFor. The server
        // is then checked to accept only the new password.
        assertTrue(waitFor(forget::isFinishing));
        assertEquals("密码修改成功，请重新登录!", lastToast());
        assertEquals(0, serverLogin(phone, "newpass2"));
        assertEquals(1, serverLogin(phone, "oldpass1"));
    }

    @Test
    public void changedPasswordReplacesTheOldOneAndAsksForLogin() throws Exception {
        String phone = newPhone();
        // The value registerAtServer returns for the fresh phone is passed to signInAs. The manage
        // screens then act on this new account rather than the shared one.
        signInAs(phone, "oldpass1", registerAtServer(phone, "oldpass1"));
        AccountManageActivity manage = start(AccountManageActivity.class, null);
        click(manage.findViewById(R.id.password));
        final ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, started(manage)).setup().get();
        type(modify, R.id.old_password, "oldpass1");
        type(modify, R.id.new_password, "newpass2");
        click(modify.findViewById(R.id.confirm));
        // A successful change must finish the screen and start LoginActivity with type 1. It must
        // also leave userRowIs(null) true, so the user has to log in again.
        assertTrue(waitFor(modify::isFinishing));
        assertEquals("密码修改成功，请重新登录!", lastToast());
        Intent next = started(modify);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getBundleExtra("bundle").getInt("type"));
        assertTrue(userRowIs(null));
        assertEquals(0, serverLogin(phone, "newpass2"));
        assertEquals(1, serverLogin(phone, "oldpass1"));
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() throws Exception {
        String phone = newPhone();
        signInAs(phone, "oldpass1", registerAtServer(phone, "oldpass1"));
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, null);
        type(modify, R.id.old_password, "wrongpass");
        type(modify, R.id.new_password, "newpass2");
        click(modify.findViewById(R.id.confirm));
        // A wrong old password keeps the screen open. The stored phone in column 0 and the server
        // password must stay as they were.
        assertTrue(waitFor(() -> "原密码错误".equals(lastToast())));
        assertFalse(modify.isFinishing());
        assertEquals(phone, userField(0));
        assertEquals(0, serverLogin(phone, "oldpass1"));
    }

    @Test
    public void passwordScreensRefuseEmptyShortOrUnchangedPasswords() throws Exception {
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, null);
        // Each case is old, new and expected toast. The expected toasts imply the new password is
        // trimmed: " abc  " fails the 6-16 length rule, and "oldpass1 " matches the old one.
        String[][] cases = {{"", "newpass2", "请填写原密码"}, {"oldpass1", "", "请填写新密码"},
                {"oldpass1", "oldpass1", "原密码不能和新密码相同"}, {"oldpass1", " abc  ", "密码必须为6-16个字符，区分大小写"},
                {"oldpass1", "oldpass1 ", "原密码不能和新密码相同"}};
        for (String[] c : cases) {
            type(modify, R.id.old_password, c[0]);
            type(modify, R.id.new_password, c[1]);
            click(modify.findViewById(R.id.confirm));
            assertEquals(c[2], lastToast());
            assertFalse(modify.dialog.isShowing());
        }
        ForgetActivity forget = start(ForgetActivity.class, null);
        // ForgetActivity has only the new-password field. "12345" has five characters, one under
        // the minimum.
        for (String[] c : new String[][]{{"", "请填写新密码"}, {"12345", "密码必须为6-16个字符，区分大小写"}}) {
            type(forget, R.id.new_password, c[0]);
            click(forget.findViewById(R.id.reset));
            assertEquals(c[1], lastToast());
            assertFalse(forget.dialog.isShowing());
        }
        // None of the refused attempts on either screen may leave a user row.
        assertNull(userRow());
    }
}
