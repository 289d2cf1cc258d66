/*
 * Marks the application for login again after the app has been in the background: each start
 * command submits a loop to the shared executor. Every two seconds the loop checks whether the app
 * is in the foreground; if not, it waits ten more seconds and sets the application's isLogin flag
 * to true. The loop ends once onDestroy sets the stop flag.
 */
package com.torlatec.purchase.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.LogUtil;

public class AppStatusService extends Service {

	private static final String TAG = "AppStatusService";

	/**
	 * Volatile so that the executor thread sees the write made by onDestroy on the main thread.
	 */
	private volatile boolean isStop = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("启动服务");
		CommonUtil.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					while (!isStop) {
						Thread.sleep(2000);
						// 应用进入后台10秒后标记需要重新登录
						if (!CommonUtil.isAppOnForeground()) {
							Thread.sleep(1000 * 10);
							BaseApplication.getInstance().isLogin = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i("终止服务");
		isStop = true;
	}

	public void showNotification() {
	}

}
