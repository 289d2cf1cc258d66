/*
 * Serves a request from the local SQLite "Json" table first, then schedules the network request
 * through the same handler. A cached row is deserialized to the class that ClassMatch maps to the
 * request type and posted as what=3 with arg2=0. Then either what=1 is sent after 500 ms, or
 * what=4 is sent with a text reason when there is no network. The handler is the one in
 * GetDataHelper, which gives these codes meaning.
 */
package com.torlatec.purchase.volley;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torlatec.purchase.common.ClassMatch;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.fragment.BaseFragment;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.LogUtils;

import java.util.Iterator;
import java.util.Map;

public class DataBaseRequest {

	public static void getDBData(Object obj, int types, String url,
			Map<String, String> params, Handler handler) {
		Context context;
		if (obj instanceof Context) {
			context = (Context) obj;
		} else {
			context = ((BaseFragment) obj).getActivity();
		}
		StringBuffer paramString = null;
		// The lookup key must be built exactly like the one HttpRequest stores. For example, url
		// "u?ver=1" with params {id=5} gives "u?ver=1?id=5&". The key depends on the map's
		// iteration order. With no params, the bare url is the key.
		if (params != null && !params.isEmpty()) {
			paramString = new StringBuffer();
			paramString.append(url + "?");

			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				paramString.append(entry.getKey() + "=" + entry.getValue()
						+ "&");
			}
		}

		Cursor mCursor = OperateSQLiteHelper.getInit(context).queryData(
				"Json", "url",
				new String[] { paramString != null ? paramString.toString() : url });
		try {
			// Only the first matching row is read. With no row, nothing is posted here and only
			// the network step follows.
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				String json = mCursor.getString(mCursor.getColumnIndex("json"));
				LogUtils.i("本地缓存：" + json);

				Object object = JsonHelper.DeserializeData(json,
						ClassMatch.findClass(types));
				Message msg = handler.obtainMessage(3);
				msg.arg1 = types;
				msg.arg2 = 0;
				msg.obj = object;
				handler.sendMessage(msg);
			}
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		if (CommonUtil.checkNetState()) {
			Message msgNet = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			// "0" makes HttpRequest write the fresh response back into the cache table.
			bundle.putString("isNetwork", "0");
			msgNet.setData(bundle);
			msgNet.arg1 = types;
			msgNet.obj = params;
			// The delay lets the cached result reach the callback before the network request
			// starts.
			handler.sendMessageDelayed(msgNet, 500);
		} else {
			Message msg = handler.obtainMessage(4);
			msg.arg1 = types;
			msg.obj = "网络连接不可用，请检查网络设置";
			handler.sendMessage(msg);
		}
	}
}
