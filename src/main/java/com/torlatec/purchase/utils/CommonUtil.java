/*
 * Static helpers shared across the app, most of which depend on state that init stores once: the
 * first Context, the cached-image size counter loaded from preferences, the display metrics and a
 * thread-pool size based on CPU count. Unit conversions and screen sizes read those metrics, the
 * network and foreground checks use the stored context, and getExecutorService lazily builds one
 * fixed pool. Call init with an Activity before the other helpers; until then, metrics-based
 * methods either fall back to default values or throw, and the pool would be sized at five
 * threads.
 */
package com.torlatec.purchase.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.LoginActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonUtil {
	private static Context context;
	private static long currMemory;
	private static DisplayMetrics metrics;
	private static ExecutorService executorService;
	private static int maxExecutor=5;

	public static void init(Context cxt){
		// Only the first call takes effect. The argument is cast to Activity below, so it must be
		// an Activity or a ClassCastException follows.
		if(context==null){
			context = cxt;
			currMemory = (Long) PreferencesHelper.getInstance(context).getParam("User","currMemory",0l);
			// Twice the processor count plus one, so 4 cores give 9 threads. This only applies if
			// init runs before getExecutorService first builds the pool.
			maxExecutor = Runtime.getRuntime().availableProcessors()*2 + 1;
			metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
		}
	}

	public static long getMaxMemory() {
		// Read from preferences on every call, defaulting to 0 when nothing was stored.
		return (Long) PreferencesHelper.getInstance(context).getParam("User","maxMemory",0l);
	}

	public static long getCurrMemory() {
		return currMemory;
	}

	public static void setCurrMemory(long currMemory) {
		// Only updates memory; nothing here writes the value back to preferences.
		CommonUtil.currMemory = currMemory;
	}

	public static float getScale() {
		float scale = 1;
		try {
			// Width relative to a 480-pixel baseline, so 1080 pixels gives 2.25. If metrics is
			// unset, the exception is swallowed and 1 is returned; the check below also turns 0 or
			// NaN into 1.
			scale = (float) (((metrics.widthPixels / 480.0) * 1.0));
			if (!(scale > 0)) {
				scale = 1;
			}
		} catch (Exception e) {

		}
		return scale;
	}

	public static int getWidth() {
		return metrics == null ? 0 : metrics.widthPixels;
	}

	public static int getHeight() {
		return metrics == null ? 0 : metrics.heightPixels;
	}

	public static int pix2dip(float pixValue){
		try {
			final float scale = metrics.density;
			// Adding 0.5 before truncating rounds positive results to the nearest integer: 100 px
			// at density 3 gives 33.83, returned as 34. Without metrics, the raw value comes back
			// truncated.
			return (int) (pixValue / scale + 0.5f);
		}catch (Exception e){
			return (int) pixValue;
		}
	}

	public static int dip2pix(int dipValue){
		try {
			final float scale = metrics.density;
			// At density 2, 10 dip gives 20 + 0.5, which truncates to 20.
			return (int) (dipValue * scale + 0.5f);
		}catch (Exception e){
			return dipValue;
		}
	}

	public static boolean isLogin(Activity activity) {
		// A blank shop id counts as logged out. The login screen is then opened for a result and
		// false is returned, so callers should stop their action and wait for onActivityResult
		// with request code 2184.
		if (isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
			Intent registered = new Intent();
			registered.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			registered.setClass(context, LoginActivity.class);
			activity.startActivityForResult(registered, 2184);
			return false;
		} else {
			return true;
		}
	}

	public static int px2sp(float pxValue){
		// Needs init to have filled metrics first.
		final float fontScale = metrics.scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(float spValue){
		try {
			final float fontScale = metrics.scaledDensity;
			return (int) (spValue * fontScale + 0.5f);
		}catch (Exception e){
			return (int) spValue;
		}
	}

	public static ExecutorService getExecutorService() {
		if(executorService ==null){
			// Created on first use with the size in effect at that moment, then reused for every
			// later call.
			executorService = Executors.newFixedThreadPool(maxExecutor);
		}
		return executorService;
	}

	public static boolean isEmpty(String str) {
		// Strings made only of whitespace count as empty too.
		if (str == null || str.trim().length() < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean checkEmail(String email) {
		String check = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
		// matches requires the whole string to fit the pattern: a local part of word and listed
		// symbol characters in dot-separated segments, then @, then one or more labels each
		// followed by a dot, and a final label.
		return email.matches(check);
	}

	public static boolean checkPhone(String phone) {
		boolean flag = true;
		if (isEmpty(phone)) {
			flag = false;
		} else {
			// After trimming, this accepts exactly 11 digits: a leading 1, then 3, 5, 7 or 8, then
			// nine more. So 15012345678 passes and a 10-digit string fails.
			if (!phone
					.trim()
					.matches(
							"1[3578][0-9]{9}")) {
				flag = false;
			}
		}
		return flag;
	}

	public static boolean checkNetState() {
		boolean netstate = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// Returns true as soon as any reported network is CONNECTED; a missing service or
				// any exception leaves the result false.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							netstate = true;
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return netstate;
	}

	public static boolean checkWiFi() {
		boolean netstate = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						// Matches the type name text WIFI, so other connected networks are
						// ignored.
						if (info[i].getTypeName().equals("WIFI")
								&& info[i].getState() == NetworkInfo.State.CONNECTED) {

							netstate = true;
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return netstate;
	}

	public static boolean isAppOnForeground(){
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		boolean isAppOnForeground = true;
		// Only the entry whose process name equals this package decides the result; if no entry
		// matches, true is returned.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// Only the BACKGROUND importance level yields false; visible, service and other
				// levels still count as foreground.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					isAppOnForeground = false;
				}
				break;
			}
		}
		return isAppOnForeground;
	}

	public static String replace(String path,String key){
		// A blank key or path returns path unchanged, and so does any key other than the four
		// sizes below.
		if(!isEmpty(key)&&!isEmpty(path)){
			if(key.equals("345x345")){
				// Every /org/ segment is swapped for the size folder, so .../org/a.jpg with
				// 345x345 becomes .../345x345/a.jpg.
				path = path.replace("/org/","/345x345/");
			}else if(key.equals("140x140")){
				path = path.replace("/org/","/140x140/");
			}else if(key.equals("750x750")){
				path = path.replace("/org/","/750x750/");
			}else if(key.equals("160x160")){
				path = path.replace("/org/","/160x160/");
			}
		}
		return path;
	}



}
