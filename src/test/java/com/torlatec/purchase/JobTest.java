package com.torlatec.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.host.AppHost;
import com.torlatec.purchase.stub.ShopServer;
import com.torlatec.purchase.utils.UserHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Base of the job tests: the shop server stand-in runs in this JVM behind the HTTP proxy and is
 * back in its seeded state for each test, and the app's singletons that keep a Context are dropped
 * before each test (Robolectric gives each test a new application, but static fields live on).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** The seeded shop account of stubs/server/data/shop-seed.json. */
    protected static final String ACCOUNT = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @Before
    public void dropSingletons() throws Exception {
        server.reset();
        for (String name : new String[]{"utils.UserHelper.helper", "utils.DesUtils.des",
                "cache.PreferencesHelper.helper", "database.OperateSQLiteHelper.mHelper",
                "utils.UploadHelper.helper", "update.UpdateHelper.helper", "utils.ScreenHelper.helper"}) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName("com.torlatec.purchase." + name.substring(0, dot))
                    .getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife blocks clicks until a runnable it posts has run; a test that ended before
        // that leaves clicks blocked for the tests after it
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        registered();
    }

    /** Past the first-run guide, with this device registered (a fresh install overrides this away). */
    protected void registered() {
        PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).setParam("User", "is_First", false);
        PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).setParam("User", "app_id", "1");
    }

    /** Stores the seeded account as the signed-in user, as LoginActivity does after a login. */
    protected static void signIn() {
        UserInfoBean user = new UserInfoBean();
        user.setAccount(ACCOUNT);
        user.setPassword(PASSWORD);
        user.setShop_id("1");
        user.setShop_name("禾木便利店");
        user.setStatus("1");
        UserHelper.init(RuntimeEnvironment.getApplication()).updateUser(user);
        PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).setParam("Setting", "isLine", true);
    }

    /** Starts a screen with the "bundle" extra its callers pass through utils.ActivityHelper. */
    protected static <T extends Activity> T start(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper while network answers arrive, until the condition holds (10 s at most). */
    protected static boolean waitFor(AppHost.Condition condition) throws Exception {
        return AppHost.runUntil(condition, 10000);
    }

    /** Lets queued answers arrive for a moment. */
    protected static void settle() throws Exception {
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return false;
            }
        }, 300);
    }

    /** One request to the server stand-in through the proxy; "name=value" pairs make a form POST. */
    protected static JSONObject call(String url, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (params.length > 0) {
            StringBuilder body = new StringBuilder();
            for (String p : params) {
                int eq = p.indexOf('=');
                body.append(body.length() > 0 ? "&" : "").append(p.substring(0, eq + 1)).append(URLEncoder.encode(p.substring(eq + 1), "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return new JSONObject(bytes.toString("UTF-8"));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that activity started last, or null. */
    protected static Intent started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
