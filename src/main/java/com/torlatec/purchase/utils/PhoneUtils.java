package com.torlatec.purchase.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识
 */
public class PhoneUtils {

    /**
     * A UUID built from the device's ANDROID_ID and build fingerprint, so it stays the same on one
     * device.
     */
    public static String getDeviceUuid(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + Build.FINGERPRINT).getBytes()).toString();
    }
}
