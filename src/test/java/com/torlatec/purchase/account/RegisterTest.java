/*
 * Walks a new shop through sign-up and then checks the record the shop service holds. The path
 * runs from the code request and its countdown on VerifyPhoneActivity, through a wrong and then
 * the right code, to region picking in CityActivity and service picking in ServiceActivity. It
 * continues with two photos picked through ChoicePhotoActivity, a password, and SuccessActivity.
 * Screens are linked with opened and returned, and Pictures is registered as the media provider so
 * the photo picker lists files the test creates. The second test checks the input the code and
 * register screens refuse before anything is started.
 */
package com.torlatec.purchase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.ChoicePhotoActivity;
import com.torlatec.purchase.core.view.activity.CityActivity;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.RegisterActivity;
import com.torlatec.purchase.core.view.activity.ServiceActivity;
import com.torlatec.purchase.core.view.activity.SuccessActivity;
import com.torlatec.purchase.core.view.activity.VerifyPhoneActivity;
import com.torlatec.purchase.utils.CommonHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Registering a shop: login screen → SMS code → register form (region, services, photos) → success. */
public class RegisterTest extends AccountTest {

    /**
     * Only rows already laid out are children of the list. waitFor therefore keeps scanning until
     * a row whose text equals name appears, and clicks that row.
     */
    private static void pickCity(final CityActivity city, final String name) throws Exception {
        final RecyclerView list = (RecyclerView) city.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                    click(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        }));
    }

    /** The device's picture library as the picker queries it: one PNG per row, newest first. */
    public static class Pictures extends ContentProvider {
        /**
         * Paths in the order the test adds them, oldest first. The list is static, so it keeps its
         * entries across tests.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = paths.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{paths.get(i), "image/png", i + 1, i + 1});
            }
            return cursor;
        }

        /**
         * Only query returns data; the other operations return null, 0 or true without acting.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Ticks the newest picture in ChoicePhotoActivity and taps 完成. */
    private static void pickPicture(ChoicePhotoActivity photos) throws Exception {
        // Waits for at least two grid children. It then ticks child 1, the newest picture, and
        // skips child 0.
        final GridView grid = (GridView) photos.findViewById(R.id.gridView);
        assertTrue(waitFor(() -> grid.getChildCount() > 1));
        click(grid.getChildAt(1).findViewById(R.id.check_image));
        click(photos.findViewById(R.id.options));
    }

    @Test
    public void newShopRegistersWithRegionServicesAndPhotosAndIsLoggedIn() throws Exception {
        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.options));
        VerifyPhoneActivity verify = opened(login, VerifyPhoneActivity.class);
        type(verify, R.id.accountEditText, phone);
        click(verify.findViewById(R.id.gain_code));
        assertTrue(waitFor(() -> "验证码发送成功".equals(lastToast())));
        TextView gain = (TextView) verify.findViewById(R.id.gain_code);
        // The countdown shows 59s right after a successful send. Advancing the main looper by 2
        // seconds must show 57s.
        assertEquals("重新获取(59s)", gain.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("重新获取(57s)", gain.getText().toString());
        // Chooses a code that surely differs from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        type(verify, R.id.codeEditText, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        click(verify.findViewById(R.id.next));
        assertEquals("验证码不正确，请重新输入", lastToast());
        type(verify, R.id.codeEditText, server.lastCode(phone));
        click(verify.findViewById(R.id.next));
        RegisterActivity register = opened(verify, RegisterActivity.class);

        click(register.findViewById(R.id.region));
        CityActivity city = opened(register, CityActivity.class);
        // Province, city and district are picked in turn on the same CityActivity. The shop record
        // later expects region_id 440106 for this choice.
        pickCity(city, "广东省");
        pickCity(city, "广州市");
        pickCity(city, "天河区");
        returned(register, city);

        click(register.findViewById(R.id.service));
        ServiceActivity service = opened(register, ServiceActivity.class);
        final GridView grid1 = (GridView) service.findViewById(R.id.gridView1);
        assertTrue(waitFor(() -> grid1.getAdapter().getCount() > 0));
        // Item 0 of the first grid, then item 0 of the second. The shop record later expects
        // main_service "1,4".
        grid1.performItemClick(null, 0, 0);
        GridView grid2 = (GridView) service.findViewById(R.id.gridView2);
        grid2.performItemClick(null, 0, 0);
        click(service.findViewById(R.id.options));
        returned(register, service);

        // Registers Pictures under the authority "media" before any picker opens.
        Robolectric.setupContentProvider(Pictures.class, "media");
        for (int id : new int[]{R.id.business_license, R.id.shop_face}) {
            File picture = File.createTempFile("photo", ".png");
            // Writes a short header into the new file. Because each loop adds its file last, the
            // picker's first row is this loop's picture.
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            Pictures.paths.add(picture.getPath());
            click(register.findViewById(id));
            ChoicePhotoActivity photos = opened(register, ChoicePhotoActivity.class);
            pickPicture(photos);
            returned(register, photos);
            // Waits until the shared executor has no running or queued work and the register
            // dialog is closed. The work started by one photo must end before the next photo or
            // the submit.
            final ThreadPoolExecutor pool = (ThreadPoolExecutor) CommonHelper.with().getExecutorService();
            assertTrue(waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !register.dialog.isShowing()));
        }

        type(register, R.id.password, "abc123");
        click(register.findViewById(R.id.options));
        // peekNextStartedActivityForResult leaves the intent in place, so opened can still take it
        // on the next line.
        assertTrue(waitFor(() -> Shadows.shadowOf(register).peekNextStartedActivityForResult() != null));
        SuccessActivity success = opened(register, SuccessActivity.class);
        click(success.findViewById(R.id.into));
        // Results are passed back down the chain: success to register, register to verify, verify
        // to login. Login must then finish with RESULT_OK.
        returned(register, success);
        returned(verify, register);
        returned(login, verify);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());

        // Waits for the row to hold the new phone. The shop id in column 2 then selects the
        // profile fetched from SHOP.
        assertTrue(waitFor(() -> phone.equals(userField(0))));
        String shopId = userField(2);
        assertEquals("abc123", userField(1));
        JSONObject shop = call(SHOP + "/shop/profile/" + shopId).getJSONObject("result");
        assertEquals(phone, shop.getString("mobile"));
        assertEquals("440106", shop.getString("region_id"));
        assertEquals("1,4", shop.getString("main_service"));
        assertTrue(shop.getString("business_licence").contains("/uploads/business_license/"));
        assertTrue(shop.getString("shop_face").contains("/uploads/shop_face/"));
        assertEquals(0, serverLogin(phone, "abc123"));
    }

    @Test
    public void codeAndRegisterScreensRefuseBadInput() throws Exception {
        // Type 2 is the reset use of the screen, so a code request for an unregistered phone must
        // be refused.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        VerifyPhoneActivity verify = start(VerifyPhoneActivity.class, bundle);
        View gain = verify.findViewById(R.id.gain_code);
        // An empty phone, seven digits, and an eleven-digit number starting 199 must all be
        // refused on the screen itself.
        for (String[] c : new String[][]{{"", "请填写手机号"}, {"1571234", "手机号格式不正确"}, {"19912345678", "手机号格式不正确"}}) {
            type(verify, R.id.accountEditText, c[0]);
            click(gain);
            assertEquals(c[0], c[1], lastToast());
        }
        // Next must ask for a code both before any request and after a refused one.
        click(verify.findViewById(R.id.next));
        assertEquals("请先获取验证码", lastToast());
        type(verify, R.id.accountEditText, newPhone()); // a password reset for a phone with no account
        click(gain);
        assertTrue(waitFor(() -> "该手机号未注册".equals(lastToast())));
        assertTrue(gain.isClickable());
        click(verify.findViewById(R.id.next));
        assertEquals("请先获取验证码", lastToast());

        bundle = new Bundle();
        bundle.putString("phone", newPhone());
        RegisterActivity register = start(RegisterActivity.class, bundle);
        // An empty password, five characters and seventeen characters are refused. The final
        // assertNull shows no screen was started by any of them.
        for (String[] c : new String[][]{{"", "请填写密码"}, {"abc12", "请按要求填写密码"}, {"abcdefghijklmnopq", "请按要求填写密码"}}) {
            type(register, R.id.password, c[0]);
            click(register.findViewById(R.id.options));
            assertEquals(c[0], c[1], lastToast());
        }
        assertNull(Shadows.shadowOf(register).getNextStartedActivityForResult());
    }
}
