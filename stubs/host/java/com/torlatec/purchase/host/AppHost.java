package com.torlatec.purchase.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.GuideActivity;
import com.torlatec.purchase.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start command (README, "Start"): on a phone Android starts the app; here
 * Robolectric does. It starts the shop server stand-in, points the JVM's HTTP proxy at it, starts
 * the application and the manifest's launcher activity, follows the activities each one starts,
 * and prints the screen it rests on (activity and visible texts) with a PNG of its window under
 * target/. It is run only by ./run.sh, not by `mvn test` (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static ShopServer server;

    /** Starts the server stand-in once per JVM and points the HTTP proxy at it. */
    public static synchronized ShopServer startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
            // HTTPS too (libraries that call their own servers), so that nothing leaves this machine
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper (and lets network and timer threads work) until done or timeout. */
    public static boolean runUntil(Condition condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return true;
            }
            Thread.sleep(25);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Starts the launcher and follows the activities it starts until one rests for quietMillis. */
    public static Activity follow(Class<? extends Activity> launcher, long quietMillis) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher).setup();
        return follow(controller.get(), quietMillis);
    }

    /** Follows the activities that current starts until one rests for quietMillis. */
    public static Activity follow(Activity current, long quietMillis) throws Exception {
        while (true) {
            final Activity watched = current;
            final Intent[] next = new Intent[1];
            runUntil(new Condition() {
                @Override
                public boolean met() {
                    next[0] = Shadows.shadowOf(watched).getNextStartedActivity();
                    return next[0] != null;
                }
            }, quietMillis);
            if (next[0] == null) {
                return current;
            }
            ComponentName component = next[0].getComponent();
            System.out.println("--> " + component.getShortClassName());
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next[0]).setup().get();
        }
    }

    /** The texts of the visible TextViews (buttons included), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        startServer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.torlatec.purchase");
        String launcherName = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        System.out.println("--> " + launcherName);
        Activity resting = follow(Class.forName(launcherName).asSubclass(Activity.class), 8000);
        if (resting instanceof GuideActivity) {
            // A person pages through the first-run guide and taps "进入首页" on its last page.
            ViewPager pager = (ViewPager) resting.findViewById(R.id.viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            runUntil(new Condition() {
                @Override
                public boolean met() {
                    return false;
                }
            }, 200);
            pager.findViewById(R.id.main).performClick();
            resting = follow(resting, 8000);
        }
        System.out.println("Screen: " + resting.getClass().getName());
        for (String text : visibleTexts(resting.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = screenshot(resting, new File("target/screen.png"));
        System.out.println("Window: " + png.getPath());
    }
}
