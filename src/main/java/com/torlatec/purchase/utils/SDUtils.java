package com.torlatec.purchase.utils;

import android.os.Environment;
import android.os.StatFs;

import com.torlatec.purchase.cache.FileUtil;

/**
 * SD卡空间
 */
public class SDUtils {

    /**
     * Free bytes on the external storage, 0 when it is not mounted.
     */
    public static long getSDAvailableSize() {
        if (!FileUtil.hasSDCard()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
