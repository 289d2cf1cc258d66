/*
 * Parses a result that is an array of arrays into a Map from the outer index to a List of
 * ServiceProject models, with one list per inner array. A non-zero code yields the message string,
 * and a parse error yields an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.ServiceProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProjectSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				Map<Integer, List<ServiceProject>> map = new HashMap<Integer, List<ServiceProject>>();
				// 解析正确
				JSONArray jsonArray = json.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsonObject = jsonArray.getJSONArray(i);
					List<ServiceProject> projects = new ArrayList<ServiceProject>();
					for (int j = 0; j < jsonObject.length(); j++) {
						JSONObject object = (JSONObject) jsonObject.getJSONObject(j);
						ServiceProject model = new ServiceProject();
						model.setService_id(object.getString("service_id"));
						model.setName(object.getString("name"));
						projects.add(model);
					}
					// Keys are the outer positions 0, 1, 2 and so on. For example, result
					// [[a,b],[c]] gives the map {0: [a,b], 1: [c]}, and an empty inner array still
					// gets an empty list under its index.
					map.put(i, projects);
				}
				return map;

			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
