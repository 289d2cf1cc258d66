/*
 * Keeps images on disk and reads them back under a size cap. getFile turns a key into a file name;
 * putBitmap writes a PNG to a temporary file and renames it into place, adds the size change to
 * the application's running total and, when that total passes the maximum, deletes the older half
 * of the cached files and remeasures with FileUtil.correction. getBitmap decodes a stored file,
 * and zoomBitmap decodes any local image at a reduced size.
 */
package com.torlatec.purchase.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torlatec.purchase.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk copies of loaded images under getFilePath()/yasnPurchase/cache/, one file per key (the MD5
 * of the key). The folder is held to the application's maxMemory: when currMemory goes over it,
 * the older half of the files is deleted.
 */
public class BitmapUtils {

    private static File getCacheDir() {
        return new File(FileUtil.getFilePath() + "/yasnPurchase/cache/");
    }

    private static File getFile(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so names
            // can be shorter than 32 characters but stay the same for the same key.
            String name = new BigInteger(1, digest.digest(key.getBytes("UTF-8"))).toString(16);
            return new File(getCacheDir(), name);
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the key's hashCode names the file instead; different
            // keys can then share one file.
            return new File(getCacheDir(), String.valueOf(key.hashCode()));
        }
    }

    public static Bitmap getBitmap(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            // null for a missing file; decodeFile also gives null for a file it cannot decode.
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File dir = getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = getFile(key);
        FileOutputStream out = null;
        try {
            // Size of any earlier copy under the same key, so overwriting adds only the difference
            // to the total.
            long old = file.exists() ? file.length() : 0;
            // written aside, then renamed, so that getBitmap on another thread never reads half a file
            File part = File.createTempFile(file.getName(), ".part", dir);
            out = new FileOutputStream(part);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Closed before the rename so the whole PNG is flushed to disk; the close in finally
            // then repeats on an already closed stream.
            out.close();
            if (!part.renameTo(file)) {
                part.delete();
                return;
            }
            BaseApplication application = BaseApplication.getInstance();
            // Example: a 30,000-byte file replacing a 10,000-byte copy raises the total by 20,000.
            application.setCurrMemory(application.getCurrMemory() + file.length() - old);
            // A maximum of 0 or less turns trimming off.
            if (application.getMaxMemory() > 0 && application.getCurrMemory() > application.getMaxMemory()) {
                deleteOlderHalf(dir);
                // After deleting, the total is remeasured from the whole app folder rather than
                // adjusted by the deleted sizes.
                FileUtil.correction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 按修改时间排序后删除较旧的一半文件 */
    private static void deleteOlderHalf(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Oldest first, so the first half of the array holds the files that are deleted.
                return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
            }
        });
        // With 5 files, 5 / 2 = 2 are deleted; a folder holding one file keeps it.
        for (int i = 0; i < files.length / 2; i++) {
            files[i].delete();
        }
    }

    /**
     * Decodes a local image scaled down (by a power of two) to about width x height.
     */
    public static Bitmap zoomBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves both sides at least the
        // requested size; 4000x3000 asked as 1000x700 gives 4 (1000x750), since 8 would give
        // 500x375. Zero or negative width or height keeps 1, full size.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
