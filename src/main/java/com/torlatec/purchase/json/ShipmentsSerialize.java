/*
 * Reads the context and dateline strings of a code-0 result object into a single Shipments model.
 * Other codes return the message string, and malformed JSON or a missing key returns an empty
 * string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Shipments;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentsSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				Shipments shipments = new Shipments();
				shipments.setContext(json.getString("context"));
				shipments.setDateline(json.getString("dateline"));
				return shipments;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
