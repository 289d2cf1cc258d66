/*
 * Reads the installed version name, decides whether a dotted version string is newer than it, and
 * opens the system installer on an APK file.
 */
package com.torlatec.purchase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 版本工具：当前版本号、版本比较、安装APK
 */
public class VersionUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns an empty string, which checkVersion treats as version 0, so
            // any remote version with a non-zero part counts as newer.
            return "";
        }
    }

    /**
     * True when version (such as "1.8.0") is newer than the installed one, comparing the dotted
     * numbers in order.
     */
    public static boolean checkVersion(Context context, String version) {
        if (version == null) {
            return false;
        }
        String[] remote = version.trim().split("\\.");
        String[] local = getVersionName(context).trim().split("\\.");
        // The shorter version is padded with zeros: "1.8" vs "1.8.0" counts as equal and returns
        // false, while "1.10" vs "1.9" returns true because 10 > 9.
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? toInt(remote[i]) : 0;
            int l = i < local.length ? toInt(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digits are stripped first: "2b" becomes 2, and "beta" becomes "", which fails to
            // parse and yields 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
