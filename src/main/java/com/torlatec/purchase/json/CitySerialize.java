/*
 * Maps a region response, a plain array under result, to a List<City> of id and name; a non-zero
 * code returns the message, and bad JSON returns "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 地区数据序列化
*/
public class CitySerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");

				List<City> cityList = new ArrayList<City>();
				object = cityList;

				for (int i = 0; i < jsonArray.length(); i++) {
					// Entries keep server order; a single entry lacking id or name makes getString
					// throw, and the whole result becomes "".
					JSONObject listObject = jsonArray.getJSONObject(i);

					City city = new City();
					city.setId(listObject.getString("id"));
					city.setName(listObject.getString("name"));


					cityList.add(city);
				}
			} else {
				object = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			object = "";
		}

		return object;
	}
}
