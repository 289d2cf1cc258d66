package com.torlatec.purchase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the progress that update.DownLoadService broadcasts under
 * com.torlatec.purchase.action.DOWNLOADACTION (extra "progress", 0 to 10000) and hands it on.
 */
public class DownLoadReceiver extends BroadcastReceiver {
    private OnProgressListener listener;

    public DownLoadReceiver(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onProgress(intent.getIntExtra("progress", 0));
        }
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
