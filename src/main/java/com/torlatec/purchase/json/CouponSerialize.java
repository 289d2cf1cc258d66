/*
 * Parses a coupon-list response into a List of Coupon. A non-zero code returns the server message
 * String, and a JSON failure returns "". The summary counts are attached to the first list element
 * only.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONObject result = jsonObject.getJSONObject("result");
				List<Coupon> list = new ArrayList<Coupon>();
				obj = list;
				String total = result.getString("total");
				// total arrives as a string and is parsed here. A non-numeric value throws
				// NumberFormatException, which the JSONException catch does not handle, so it
				// reaches the caller. When total is 0, the empty list is returned without reading
				// list.
				if (Integer.parseInt(total) > 0) {
					JSONArray array = result.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object1 = array.getJSONObject(i);
						Coupon bean = new Coupon();
						bean.setCoupon_id(object1.getString("coupon_id"));
						bean.setName(object1.getString("name"));
						bean.setValidity_period(object1
								.getString("validity_period"));
						bean.setAmount(object1.getString("amount"));
						bean.setStatus(object1.getString("status"));
						list.add(bean);
					}
					if (list.size() > 0) {
						// not_used and used are stored only on the first coupon. If total is above
						// 0 but the list array is empty, they are never read.
						list.get(0).setNot_used(result.getString("not_used"));
						list.get(0).setUsed(result.getString("used"));
					}
				}
			} else {
				obj = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key in any coupon replaces the list with "", which discards entries
			// already built.
			obj = "";
		}
		return obj;
	}
}
