/*
 * Reads five count fields from a code-0 result object into one Statistics model, keeping them as
 * strings. A non-zero code returns the message string and a JSONException returns an empty string,
 * so callers tell the three outcomes apart by type.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				Statistics model = new Statistics();
				model.setProduct_count(json.getString("product_count"));
				model.setFactory_count(json.getString("factory_count"));
				model.setPending_payment(json.getString("pending_payment"));
				model.setNon_delivery(json.getString("non_delivery"));
				model.setNon_receive(json.getString("non_receive"));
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
