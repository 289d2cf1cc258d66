/*
 * Reads the file_path of the first element of a code-0 result array into an UpLoad model, and
 * later elements are ignored.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.UpLoad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				JSONArray jsonArray = json.getJSONArray("result");
				if (jsonArray.length() > 0) {
					JSONObject object = jsonArray.getJSONObject(0);
					UpLoad model = new UpLoad();
					model.setFile_path(object.getString("file_path"));
					return model;
				}
			}
			// This line is reached both for a non-zero code and for code 0 with an empty result
			// array, and in both cases it returns the message string.
			return json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
