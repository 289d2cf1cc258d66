/*
 * Covers the settings screen, the notice switches and the update download. One test fills the
 * picture cache, clears it, dials the hotline and checks that notice switch changes survive a new
 * NoticeSettingActivity. Another lowers the installed version so the server's release is offered,
 * then runs DownLoadService twice on one intent and checks both installer intents and the
 * downloaded bytes. The last drives DownLoadActivity with a progress broadcast and reads the
 * down_notify preference it toggles. Progress moves between DownLoadService and both screens
 * through broadcasts with DOWNLOAD_ACTION.
 */
package com.torlatec.purchase.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.DownLoadActivity;
import com.torlatec.purchase.core.view.activity.NoticeSettingActivity;
import com.torlatec.purchase.core.view.activity.SettingActivity;
import com.torlatec.purchase.custom.SeekArc;
import com.torlatec.purchase.update.DownLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Settings (SettingActivity, NoticeSettingActivity) and the update download (UpdateHelper, DownLoadService, DownLoadActivity). */
public class SettingTest extends MeTestBase {
    /**
     * Action of the progress broadcasts: the update test registers a receiver for it, and the
     * progress test sends it to DownLoadActivity.
     */
    private static final String DOWNLOAD_ACTION = "com.torlatec.purchase.action.DOWNLOADACTION";

    /** Shows and clears the cache, dials the hotline, and keeps the notice switches as set. */
    @Test
    public void cacheIsShownAndClearedHotlineDialledNoticeSwitchesStored() throws Exception {
        // Marks external storage as mounted before anything under FileUtil.getFilePath() is
        // touched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = new File(FileUtil.getFilePath() + "/yasnPurchase/pic");
        cache.mkdirs();
        RandomAccessFile file = new RandomAccessFile(new File(cache, "a.jpg"), "rw");
        // 1572864 bytes is 1.5 × 1048576, which the screen shows as "1.50M", so M here means
        // 1024×1024 bytes with two decimals.
        file.setLength(1572864);
        file.close();
        final SettingActivity setting = start(SettingActivity.class, null);
        View root = setting.getWindow().getDecorView();
        // The cache size is filled in asynchronously, hence the wait rather than a direct read.
        assertTrue(waitFor(() -> "1.50M".equals(text(setting, R.id.curr_cache))));
        assertEquals(View.GONE, setting.findViewById(R.id.exit).getVisibility());

        click(root, R.id.clean_cache);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> "0.00M".equals(text(setting, R.id.curr_cache))));
        // Clearing removes the pic subdirectory as well, so yasnPurchase ends up with no entries
        // at all.
        assertEquals(0, new File(FileUtil.getFilePath() + "/yasnPurchase").list().length);

        click(root, R.id.service_tel);
        Intent dial = started(setting);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", dial.getDataString());

        click(root, R.id.notice_set);
        Intent notice = started(setting);
        assertEquals(NoticeSettingActivity.class.getName(), notice.getComponent().getClassName());
        // The intent captured from the settings screen builds NoticeSettingActivity. Its defaults
        // read show on, disturb off, sound on, vibrate on, in switches() id order.
        ActivityController<NoticeSettingActivity> first = Robolectric.buildActivity(NoticeSettingActivity.class, notice).setup();
        assertArrayEquals(new boolean[]{true, false, true, true}, switches(first.get()));
        ((SwitchButton) first.get().findViewById(R.id.disturbButton)).setChecked(true);
        ((SwitchButton) first.get().findViewById(R.id.soundButton)).setChecked(false);
        // The screen is taken through to destroy before the stored value is read, so whatever it
        // saves during teardown has run.
        first.pause().stop().destroy();
        assertEquals(true, PreferencesHelper.getInstance(setting).getParam("User", "disturb", false));
        // A fresh instance on the same intent must read back the saved states: disturb now on,
        // sound now off.
        NoticeSettingActivity again = Robolectric.buildActivity(NoticeSettingActivity.class, notice).setup().get();
        assertArrayEquals(new boolean[]{true, true, false, true}, switches(again));
    }

    /** An older install is offered the server's release; confirming downloads it through DownLoadService and opens the installer. */
    @Test
    public void updateCheckOffersNewerVersionAndDownloadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Lowers the installed versionName to 1.6 so the release the server reports counts as
        // newer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.torlatec.purchase").versionName = "1.6";
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting.getWindow().getDecorView(), R.id.check_update);
        // The update check answers asynchronously; the offer is the first SweetAlertDialog to
        // appear.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化购物车体验", offer.getContentText());
        offer.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming starts DownLoadService rather than downloading inside the activity, and the
        // test takes that start intent.
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("0", download.getStringExtra("isUpdate"));

        final List<Integer> progress = new ArrayList<>();
        // Collects each progress value broadcast during the download, in the order it arrives.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("progress", 0));
            }
        }, new IntentFilter(DOWNLOAD_ACTION));
        // confirmed again while the first download runs: the second start comes once the first has
        // begun writing the package, and before the main looper (which would end it) runs again
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        // The local file name is the last segment of the download URL's path, stored under
        // yasnPurchase.
        String[] name = download.getStringExtra("path").split("/");
        File loading = new File(FileUtil.getFilePath() + "/yasnPurchase/" + name[name.length - 1]);
        // Polls for up to 400 × 25 ms = 10 s for the package file to appear, so the second start
        // lands while the first is still writing.
        for (int i = 0; i < 400 && !loading.exists(); i++) Thread.sleep(25);
        assertTrue(loading.exists());
        service.startCommand(0, 2);
        // One-element arrays carry values out of the lambdas, which can only capture effectively
        // final locals.
        final Intent[] installer = new Intent[1];
        assertTrue(waitFor(() -> (installer[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        final Intent[] second = new Intent[1];
        // Each of the two starts ends in its own installer intent, and both must name the same
        // file.
        assertTrue(waitFor(() -> (second[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(installer[0].getData(), second[0].getData());
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        // The standard MIME type of an Android package, so the system installer handles the
        // intent.
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(installer[0].getData().getPath());
        // The saved package must equal a fresh fetch of the same URL byte for byte.
        assertArrayEquals(fetch(download.getStringExtra("path")), Files.readAllBytes(apk.toPath()));
        // The final broadcast carries 10000, the largest value in this progress scale (the
        // progress test uses 4500 as a value partway through).
        assertEquals(Integer.valueOf(10000), progress.get(progress.size() - 1));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is gone once the download has completed.
        assertNull(Shadows.shadowOf(notifications).getNotification(1));

        // the package is on the device now: a second confirmation installs it without downloading again
        click(setting.getWindow().getDecorView(), R.id.check_update);
        // Waits for a new dialog instance, since offer is still the latest dialog until the second
        // check answers.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // With the package already on the device, confirming starts no service and goes straight
        // to the installer for the same path.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(apk.getPath(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
    }

    /** The progress screen shows the broadcast progress and keeps the download notification off while it is visible. */
    @Test
    public void progressScreenShowsProgressAndSilencesTheNotification() throws Exception {
        // Just building and showing the screen turns down_notify off.
        ActivityController<DownLoadActivity> screen = Robolectric.buildActivity(DownLoadActivity.class).setup();
        assertEquals(false, PreferencesHelper.getInstance(screen.get()).getParam("User", "down_notify", true));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DOWNLOAD_ACTION).putExtra("progress", 4500));
        // Lets the main looper deliver the broadcast to the screen's receiver before the view is
        // read.
        settle();
        SeekArc arc = (SeekArc) screen.get().findViewById(R.id.seekArc);
        // SeekArc's progress field is private, so the test reads it through reflection.
        Field shown = SeekArc.class.getDeclaredField("progress");
        shown.setAccessible(true);
        assertEquals(4500, shown.getInt(arc));
        // A progress of 4500 is not the end, so the screen stays open.
        assertFalse(screen.get().isFinishing());
        screen.pause().stop();
        // Leaving the screen (pause and stop) turns the notification preference back on.
        assertEquals(true, PreferencesHelper.getInstance(screen.get()).getParam("User", "down_notify", false));
    }

    /**
     * Reads the four switches in a fixed order (show, disturb, sound, vibrate), which the expected
     * arrays above follow.
     */
    private static boolean[] switches(NoticeSettingActivity screen) {
        int[] ids = {R.id.showButton, R.id.disturbButton, R.id.soundButton, R.id.vibrateButton};
        boolean[] on = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) on[i] = ((SwitchButton) screen.findViewById(ids[i])).isChecked();
        return on;
    }
}
