package com.torlatec.purchase.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Helpers of the Me-tab job tests. */
abstract class MeTestBase extends JobTest {

    /** Clicks a view and lets ButterKnife's click debouncing finish. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Checks that the screen started the expected one, and hands back that screen's result. */
    static Intent answer(Activity activity, Class<?> screen, Intent result) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        shadow.receiveResult(next, Activity.RESULT_OK, result);
        return next;
    }

    /** A small PNG file on the device, as the photo picker returns it. */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** A GET from the server stand-in (through the proxy the base sets). */
    static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
