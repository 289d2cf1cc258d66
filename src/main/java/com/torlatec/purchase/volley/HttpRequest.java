/*
 * Lazily created singleton that builds and queues one Volley StringRequest per call. It reports
 * back through the caller's Handler: what=3 with the deserialized object and arg2=1 on success, or
 * what=4 on failure. When the call comes through the cache path (isNetwork "0") and
 * BaseSerialize.iSCache accepts the response, the raw JSON is written to the "Json" table on a
 * background executor. It is stored under the same key DataBaseRequest reads. Each request carries
 * a hawk-authorization header and uses a fixed retry policy.
 */
package com.torlatec.purchase.volley;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torlatec.purchase.common.ClassMatch;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.hawk.BuildHawk;
import com.torlatec.purchase.json.BaseSerialize;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpRequest {
	private static HttpRequest httpRequest;
	private int types;
	/**
	 * Overwritten by every executeRequest call. cancel uses the most recent value.
	 */
	private Context context;

	private HttpRequest() {
	}

	public static HttpRequest getInit() {
		if (httpRequest == null) {
			httpRequest = new HttpRequest();
		}
		return httpRequest;
	}

	public void executeRequest(Object obj, final int types,
			final String isNetwork, final String url, final Map<String, String> params,
			final Handler handler) {
		if (obj instanceof Context) {
			context = (Context) obj;
		} else {
			context = ((BaseFragment) obj).getActivity();
		}
		this.types = types;
		LogUtil.i("开始请求数据" + url);
		// The HTTP method follows params: non-null means POST with params as the form body, null
		// means GET.
		StringRequest request = new StringRequest(params != null ? Request.Method.POST : Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						LogUtil.i("请求成功:" + response);
						Object object = JsonHelper.DeserializeData(response,
								ClassMatch.findClass(types));
						// The success message is sent before the cache write is scheduled, so the
						// UI does not wait on the database.
						Message msg = handler.obtainMessage(3);
						msg.arg1 = types;
						msg.arg2 = 1;
						msg.obj = object;
						handler.sendMessage(msg);

						// The key format must match DataBaseRequest: url, then "?", then "k=v&"
						// for each entry. With no params the buffer stays empty and the url alone
						// is used.
						final StringBuffer paramString = new StringBuffer();
						if (params != null && !params.isEmpty()) {
							paramString.append(url + "?");

							Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry<String, String> entry = iter.next();
								paramString.append(entry.getKey() + "=" + entry.getValue()
										+ "&");
							}
						}

						if ("0".equals(isNetwork)
								&& BaseSerialize.iSCache(response)) {
							LogUtil.i("开启线程，缓存数据");
							CommonUtil.getExecutorService().execute(new Runnable() {

								@Override
								public void run() {
									ContentValues values = new ContentValues();
									values.put("url", !CommonUtil.isEmpty(paramString.toString())
											? paramString.toString() : url);
									values.put("json", response);
									OperateSQLiteHelper.getInstance(
											context).updateData("Json", "url", values);
								}
							});

						}
					}
				}, new Response.ErrorListener() {


			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.i("请求失败" + error.getMessage());
				// No error text is attached, so GetDataHelper passes an empty string to
				// onDataError.
				Message msg = handler.obtainMessage(4);
				msg.arg1 = types;
				handler.sendMessage(msg);
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params == null ? super.getParams() : params;
			}

			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The header is signed over the same method and url the request actually uses, so
				// the two must change together.
				headers.put("hawk-authorization",
						BuildHawk.getAuthorizationHeader(context,
								params != null ? "POST" : "GET", url));
				return headers;
			}

			@Override
			public RetryPolicy getRetryPolicy() {
				// 5000 ms initial timeout, one retry, backoff multiplier 1.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 1f);
				return retryPolicy;
			}
		};

		// The caller object becomes the tag. cancel removes requests by the stored Context, so it
		// only matches requests tagged with that same Context.
		RequestManager.addRequest(request, obj);
	}

	public void cancel() {
		RequestManager.cancelAll(context);
	}
}
