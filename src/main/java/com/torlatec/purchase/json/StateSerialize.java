/*
 * Provides two status checks on a raw response string. isCache reports whether code is 0, and
 * isNull reports whether a code-0 response carries result data. Both return false for unparsable
 * JSON or a missing code.
 */
package com.torlatec.purchase.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StateSerialize {
	public static boolean isCache(String json) {
		try {
			JSONObject js = new JSONObject(json);
			if (js.getInt("code") == 0) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isNull(String json) {
		try {
			JSONObject js = new JSONObject(json);
			if (js.getInt("code") == 0) {
				// optString gives "" when total is absent, and the result then counts as data.
				// When total is present it must be above zero, so total "0" returns false.
				String totalStr = js.getJSONObject("result").optString("total");
				if (TextUtils.isEmpty(totalStr)) {
					if (js.opt("result") != null) {
						return true;
					}
				} else if (Integer.parseInt(totalStr) > 0) {
					return true;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
