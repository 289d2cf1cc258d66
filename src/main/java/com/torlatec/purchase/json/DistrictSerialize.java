/*
 * Turns a response whose result is a bare JSON array of id/name pairs into a List of District. A
 * non-zero code yields the message String, and any parse failure yields "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.District;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONArray array = jsonObject.getJSONArray("result");
				List<District> list = new ArrayList<District>();
				// The list is assigned before it is filled, so an empty result array still returns
				// an empty list rather than "".
				obj = list;
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					District bean = new District();
					bean.setId(object.getString("id"));
					bean.setName(object.getString("name"));
					list.add(bean);
				}
			} else {
				obj = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			obj = "";
		}
		return obj;
	}
}
