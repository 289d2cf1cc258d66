/*
 * Wraps one activity and starts other screens from it, with or without a Bundle and with or
 * without a request code.
 */
package com.torlatec.purchase.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens from an activity. A Bundle travels under the extra "bundle", where every screen
 * reads it with getIntent().getBundleExtra("bundle").
 */
public class ActivityHelper {
    private Activity activity;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new helper, which keeps no state beyond the activity.
     */
    public static ActivityHelper init(Activity activity) {
        return new ActivityHelper(activity);
    }

    public void startActivity(Class<?> cls) {
        // With no bundle, the started screen's getBundleExtra("bundle") returns null.
        activity.startActivity(new Intent(activity, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * The result comes back to the wrapped activity's onActivityResult with this requestCode.
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
