/*
 * Reads the close and refund reason values from a code-0 response's result object into one Reason
 * model. Other codes give the message string, and a parse error gives an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Reason;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				Reason reason = new Reason();
				reason.setClose_reason(json.getString("close_reason"));
				reason.setRefund_reason(json.getString("refund_reason"));
				return reason;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
