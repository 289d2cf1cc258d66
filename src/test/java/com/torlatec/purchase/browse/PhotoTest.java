/*
 * Tests the photo picker and the preview screen. The first test writes three small files, serves
 * their paths through DeviceImages under the media store authority, ticks three photos with room
 * for two, previews, confirms, and checks that the picker finishes with the first and third paths.
 * The second test opens the preview by itself in delete mode on the second of three paths and
 * checks that the result leaves that path out. DeviceImages.paths must be filled before the picker
 * queries the provider.
 */
package com.torlatec.purchase.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.ChoicePhotoActivity;
import com.torlatec.purchase.core.view.activity.PreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Picking photos from the device's images, previewing, deleting and handing them back. */
public class PhotoTest extends JobTest {

    /** The device's picture store as the picker queries it: three photos, newest first. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so the test can fill it before the provider is set up; query reads it on every
         * call and throws NullPointerException if it was never set.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row gives four values by position, so addRow throws unless the requested
            // projection has exactly four columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                // Row i gets its path, a png type, id i + 1 and a time that falls by one per row:
                // paths[0] gets id 1 and 1700000000, paths[2] gets id 3 and 1699999998, so the
                // first path is the newest.
                cursor.addRow(new Object[]{paths[i], "image/png", i + 1, 1700000000 - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Clicks, then runs the main looper so work posted by the click finishes before the next step.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickTwoOfTheDevicesPhotosPreviewAndConfirm() throws Exception {
        DeviceImages.paths = new String[3];
        for (int i = 0; i < 3; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            // Writes a few bytes so each file exists and has content.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            out.close();
            DeviceImages.paths[i] = f.getAbsolutePath();
        }
        // Registers DeviceImages for MediaStore's authority, so the picker's queries on media URIs
        // reach it.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);

        Bundle bundle = new Bundle();
        bundle.putInt("size", 2); // two free places on the caller's form
        ChoicePhotoActivity choice = start(ChoicePhotoActivity.class, bundle);
        final GridView grid = (GridView) choice.findViewById(R.id.gridView);
        // Four cells: the camera cell at 0, then the three photos.
        assertTrue(waitFor(() -> grid.getCount() == 4)); // the camera cell, then the photos
        // three ticks with room for two: the last tick replaces the one before it
        for (int cell : new int[]{1, 2, 3}) {
            // Cells 1 to 3 are paths[0] to paths[2]; getView builds a fresh view for each cell and
            // its tick is clicked, so with room for two the tick on cell 3 replaces cell 2's,
            // leaving paths[0] and paths[2].
            grid.getAdapter().getView(cell, null, grid).findViewById(R.id.check_image).performClick();
        }
        tap(choice, R.id.preview);
        Intent request = started(choice);
        // The picker opens the preview with type 2, while the second test uses type 1 for
        // deleting.
        assertEquals(2, request.getBundleExtra("bundle").getInt("type"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, request).setup().get();
        // 1/2 means the preview starts on the first of the two ticked photos.
        assertEquals("1/2", title(preview));
        tap(preview, R.id.options); // 完成
        // The preview's result is delivered to the picker by hand, and the picker must then finish
        // with its own result.
        Shadows.shadowOf(choice).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
        assertTrue(choice.isFinishing());
        ArrayList<String> picked = Shadows.shadowOf(choice).getResultIntent().getStringArrayListExtra("images");
        // Sorted because the order of the returned paths is not part of the check; photo0 and
        // photo2 share one directory, so the sorted order is paths[0] then paths[2].
        picked.sort(null);
        assertEquals(Arrays.asList(DeviceImages.paths[0], DeviceImages.paths[2]), picked);
    }

    @Test
    public void previewDeletesTheShownPhotoAndReturnsTheRest() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // Position 1 opens on the second of the three images, so the title reads 2/3.
        bundle.putInt("position", 1);
        bundle.putStringArrayList("images", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")));
        PreviewActivity preview = start(PreviewActivity.class, bundle);
        assertEquals("2/3", title(preview));
        assertEquals("删除", ((TextView) preview.findViewById(R.id.options_text)).getText().toString());
        // In type 1 the options button is 删除; deleting /b.jpg leaves two images and the title
        // reads 1/2.
        tap(preview, R.id.options);
        assertEquals("1/2", title(preview));
        // Going back must return RESULT_OK with the remaining paths, not cancel.
        tap(preview, R.id.toolbar_back);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
        assertEquals(Arrays.asList("/a.jpg", "/c.jpg"), Shadows.shadowOf(preview).getResultIntent().getStringArrayListExtra("images"));
    }
}
