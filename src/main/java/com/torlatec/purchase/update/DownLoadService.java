/*
 * Android service that downloads an update package in the background while keeping a notification
 * and a broadcast updated with progress. onStartCommand creates a DownloadFile and posts one
 * message to a throwaway HandlerThread, which runs the blocking download there. Meanwhile a Timer
 * posts updateProgress every 500 ms to the main-thread handler, which reads the byte counts from
 * the same DownloadFile, redraws the notification and broadcasts the percentage. The
 * UpdateListener callback turns the download's success or failure into handler messages. Those
 * messages stop progress polling, cancel the notification, and then either install the file or
 * stop the service.
 */
package com.torlatec.purchase.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.DownLoadActivity;
import com.torlatec.purchase.utils.LogUtil;
import com.torlatec.purchase.utils.VersionUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class DownLoadService extends Service {
    /**
     * What codes for the main-thread handler; the worker handler in onStartCommand uses its own
     * separate codes 0 and 1.
     */
    private final int updateProgress = 1;
    private final int downloadSuccess = 2;
    private final int downloadError = 3;
    private TimerTask task;
    private Timer timer;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private DownloadFile downloadFileUtils;
    private Intent intent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        init();
    }

    /**
     * Prepares a notification that starts at 0.00% and one broadcast intent that is reused for
     * every progress update. The TimerTask only posts to the handler, so notification and
     * broadcast work stay on the handler's thread.
     */
    private void init() {
        mNotifyManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle("正在下载" + getResources().getString(R.string.app_name));
        mBuilder.setContentText("0.00%");
        intent = new Intent();
        intent.setAction("com.torlatec.purchase.action.DOWNLOADACTION");
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(updateProgress);
            }
        };
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Only when isUpdate is "0" does tapping the notification open DownLoadActivity; for "1",
        // UpdateHelper opens that activity itself right after starting this service.
        if ("0".equals(intent.getStringExtra("isUpdate"))) {
            Intent notifyIntent = new Intent();
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notifyIntent.setClass(this, DownLoadActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
        }
        downloadFileUtils = new DownloadFile();
        // downloadFile blocks until every part has finished or failed, so it runs on this extra
        // looper thread. The thread's looper is quit once the call returns, so the thread ends
        // after one download.
        HandlerThread mWorkThread = new HandlerThread("");
        mWorkThread.start();
        new Handler(mWorkThread.getLooper()) {
            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        stopSelf();
                        break;
                    case 1:
                        downloadFileUtils.downloadFile(intent.getStringExtra("path"), callback, 1);
                        // Posts one more progress update after the blocking call returns.
                        Message message = handler.obtainMessage(updateProgress);
                        message.arg1 = 1;
                        handler.sendMessage(message);
                        getLooper().quit();
                        break;
                }
            }
        }.sendEmptyMessage(1);
        // Timer.schedule throws IllegalStateException if this task was already scheduled or the
        // timer was cancelled, for example on a second start command. The catch keeps the existing
        // schedule running.
        try {
            timer.schedule(task, 500, 500);
        } catch (IllegalStateException e) {
            LogUtil.i("-->task already scheduled");
        }
        // START_NOT_STICKY: the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    /**
     * Created during service construction, so messages are handled on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == updateProgress) {
                long fileSize = downloadFileUtils.getFileSize();    //总大小
                long size = downloadFileUtils.getTotalReadSize();   //已下载大小
                // Example: fileSize 2,000,000 and size 500,000 give currSize 25.0. That shows
                // "25.00%" and bar 25, and broadcasts progress Math.round(2500.0) = 2500. The
                // broadcast scale runs 0 to 10000, and 10000 is sent on success.
                if (size > 0) {
                    float currSize = size * 100.0F / fileSize;
                    DecimalFormat dff = new DecimalFormat("0.00");
                    String per = dff.format(currSize);
                    mBuilder.setContentText(per + "%");
                    mBuilder.setProgress(100, (int) currSize, false);
                    // The User/down_notify preference defaults to true; when false, the
                    // notification is removed instead of shown.
                    if ((Boolean)PreferencesHelper.getInstance(DownLoadService.this).getParam("User","down_notify",true)){
                        mNotifyManager.notify(1, mBuilder.build());
                    }else{
                        LogUtil.i("-->取消通知显示");
                        mNotifyManager.cancel(1);
                    }
                    intent.putExtra("progress", (int) Math.round((currSize * 100)));
                    sendBroadcast(intent);
                }
                // Each progress message re-posts itself after 500 ms, on top of the timer's posts,
                // until removeMessages clears them.
                Message message = handler.obtainMessage(updateProgress);
                message.arg1 = msg.arg1;
                handler.sendMessageDelayed(message, 500);
            } else if (msg.what == downloadSuccess) {
                // On success, both progress sources are stopped before the final 10000 broadcast.
                // The File delivered by the callback is then installed.
                handler.removeMessages(updateProgress);
                mNotifyManager.cancel(1);
                intent.putExtra("progress", 10000);
                sendBroadcast(intent);
                if (timer != null && task != null) {
                    timer.cancel();
                    task.cancel();
                }
                VersionUtil.installApk(DownLoadService.this, (File) msg.obj);
                stopSelf();
            } else if (msg.what == downloadError) {
                handler.removeMessages(updateProgress);
                if (timer != null && task != null) {
                    timer.cancel();
                    task.cancel();
                }
                mNotifyManager.cancel(1);
                stopService(new Intent(getApplicationContext(), DownLoadService.class));
            }
        }

    };

    /**
     * Invoked on the download worker thread; it only forwards results as messages, so UI work and
     * installation happen on the main thread.
     */
    UpdateListener callback = new UpdateListener() {
        @Override
        public void downloadSuccess(Object obj, int requestCode) {
            Message message = handler.obtainMessage(downloadSuccess);
            message.arg1 = requestCode;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void downloadError(Exception e, String str, int requestCode) {
            Message message = handler.obtainMessage(downloadError);
            message.arg1 = requestCode;
            handler.sendMessage(message);
        }
    };

    @Override
    public void onDestroy() {
        LogUtil.i("--->保存下载数据and关闭线程 is onDestory...");
        super.onDestroy();
        // Interrupts the download pool through shutdownNow before the timer and pending progress
        // messages are cleared.
        downloadFileUtils.stopThread();
        timer.cancel();
        handler.removeMessages(updateProgress);
        mNotifyManager.cancel(1);
    }
}
