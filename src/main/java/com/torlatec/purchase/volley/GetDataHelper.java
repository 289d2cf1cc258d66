/*
 * Single entry point for data loads, driven by one static Handler as a small state machine.
 * getData posts what=1 to go straight to the network or what=2 to read the cache first.
 * DataBaseRequest and HttpRequest then post what=3 for success or what=4 for failure back to the
 * same handler, which calls the DataCallBack. The callback and caller are static, so each getData
 * call replaces them. Any result delivered after a later call goes to that later caller's
 * callback.
 */
package com.torlatec.purchase.volley;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torlatec.purchase.fragment.BaseFragment;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.LogUtils;
import com.torlatec.purchase.utils.VersionHelper;

import java.util.Map;

public class GetDataHelper {
	private static final int DATABASE = 2;
	private static final int NETWORK = 1;
	private static final int SUCCESS = 3;
	private static final int ERROR = 4;
	private static final int CANCEL = 5;
	private static DataCallBack callBack;
	private static Object obj;
	private static HttpRequest httpRequest;

	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class. Every case
	 * below runs on that thread.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NETWORK:
				Bundle bundle = msg.getData();
				LogUtils.i("开始网络请求");
				if (CommonUtil.checkNetState()) {
					HttpRequest.getInit().executeRequest(obj,
							msg.arg1,
							bundle.getString("isNetwork"),
							bundle.getString("url"),
							(Map<String, String>) (msg.obj != null ? msg.obj
									: null), handler);
				} else {
					Message msgError = handler.obtainMessage(ERROR);
					msgError.arg1 = msg.arg1;
					// arg2=1 marks a failure found on the network step. The callback gets an empty
					// message because obj is null.
					msgError.arg2 = 1;
					handler.sendMessage(msgError);
				}
				break;
			case DATABASE:
				LogUtils.i("开始本地请求");
				Bundle bundleDB = msg.getData();
				DataBaseRequest.getDBData(
						obj,
						msg.arg1,
						bundleDB.getString("url"),
						(Map<String, String>) (msg.obj != null ? msg.obj
								: null), handler);
				break;
			case SUCCESS:
				LogUtils.i("请求成功");
				// arg2 tells where the data came from: 0 for the local cache, 1 for the network.
				callBack.onDataSuccess(msg.arg1, msg.arg2, msg.obj);
				break;
			case ERROR:
				LogUtils.i("请求失败");
				callBack.onDataError(msg.arg1, msg.obj == null ? "" : msg.obj
						.toString());
				break;
			case CANCEL:
				HttpRequest.getInit().cancel();
				break;
			default:
				break;
			}
		}
	};

	public static void getData(Object obj, int types, boolean isNetwork,
			String url, Map<String, String> params, DataCallBack callBack) {
		GetDataHelper.callBack = callBack;
		GetDataHelper.obj = obj;
		Context context;
		if (obj instanceof Context) {
			context = (Context) obj;
		} else {
			context = ((BaseFragment) obj).getActivity();
		}
		Message msg;
		Bundle bundle = new Bundle();
		if (isNetwork) {
			bundle.putString("isNetwork", "1");
			msg = handler.obtainMessage(NETWORK);
		} else {
			bundle.putString("isNetwork", "0");
			msg = handler.obtainMessage(DATABASE);
		}

		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}

		if (url.contains("?")) {
			url += "&ver=" + VersionHelper.getVersionName(context);
		} else {
			url += "?ver=" + VersionHelper.getVersionName(context);
		}
		bundle.putString("url", url);
		msg.setData(bundle);
		msg.arg1 = types;
		// A null params map makes HttpRequest send GET. Any non-null map, even an empty one, makes
		// it send POST.
		msg.obj = params;
		handler.sendMessage(msg);
	}

	public static void getData(Object obj, int types, boolean isNetwork,
			String url, DataCallBack callBack) {
		getData(obj, types, isNetwork, url, null, callBack);
	}

	public static void cancelAll() {
		// The cancel runs on the handler's thread, after any messages already queued.
		handler.sendEmptyMessage(CANCEL);
	}
}
