package com.torlatec.purchase.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name. The type of a value follows the default (getParam) or the
 * value itself (setParam): String, Boolean, Integer or Long.
 */
public class PreferencesHelper {
    private static PreferencesHelper helper;
    private Context context;

    private PreferencesHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (helper == null) {
            helper = new PreferencesHelper(context);
        }
        return helper;
    }

    public void setParam(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value in the type of defaultValue, or defaultValue when the key is unset.
     */
    public Object getParam(String fileName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else {
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }
}
