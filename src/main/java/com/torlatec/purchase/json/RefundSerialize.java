/*
 * Maps a code-0 response's result object onto one Refund model. A non-zero code returns the server
 * message, and a JSONException returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Refund;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");

				Refund model = new Refund();
				model.setRefund_id(json.getString("refund_id"));
				model.setReturn_goods(json.getString("return_goods"));
				model.setRefund_reason(json.getString("refund_reason"));
				model.setAmount(json.getString("amount"));
				model.setCreate_time(json.getString("create_time"));
				model.setStatus(json.getString("status"));
				// The server key reject_reason is stored in the model's refuse_reason field, so
				// the JSON name and the model name differ here.
				model.setRefuse_reason(json.getString("reject_reason"));
				return model;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
