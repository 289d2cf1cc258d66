/*
 * Converts a code-0 response whose result is a JSON array of {id, name} objects into a List of
 * Province models, in array order. A non-zero code returns the message string, and a JSONException
 * returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// Unlike most of these responses, result here is an array rather than an object,
				// so getJSONArray is used directly on it.
				JSONArray jsonObject = (JSONArray) json.getJSONArray("result");
				List<Province> regions = new ArrayList<Province>();
				for (int i = 0; i < jsonObject.length(); i++) {
					JSONObject object = (JSONObject) jsonObject.getJSONObject(i);
					Province model = new Province();
					model.setId(object.getString("id"));
					model.setName(object.getString("name"));
					regions.add(model);
				}
				return regions;
			} else {
				return json.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
