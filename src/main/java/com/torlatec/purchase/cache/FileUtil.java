package com.torlatec.purchase.cache;

import android.os.Environment;

import com.torlatec.purchase.base.BaseApplication;

import java.io.File;

/**
 * Storage helpers. The app keeps its files (image cache, photos, downloads) under
 * getFilePath() + "/yasnPurchase/".
 */
public class FileUtil {

    /** 判断是否存在SD卡 */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage root when mounted, else the application's files directory.
     */
    public static String getFilePath() {
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * Measures the app's files in bytes, stores the total as the application's current memory and
     * returns it. -1 when the folder does not exist.
     */
    public static long correction() {
        long count = -1;
        File file = new File(getFilePath() + "/yasnPurchase/");
        if (file.exists()) {
            count = length(file);
            BaseApplication.getInstance().setCurrMemory(count);
        }
        return count;
    }

    private static long length(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += length(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the folder. The folder itself stays.
     */
    public static void deleteFiles(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteFiles(child);
                }
                child.delete();
            }
        }
    }
}
