/*
 * Flattens a brand response into one List<Brand> of id, name and first letter; the result array
 * holds groups, and each group keeps its brands in an "item" array. A non-zero code returns the
 * message string, and a JSONException returns "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Brand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 品牌列表数据序列化
*/
public class BrandSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		// 待返回的对象
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				List<Brand> list = new ArrayList<Brand>();
				object = list;

				JSONArray jsonArray = jsonObject.getJSONArray("result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONArray returns null for a group that lacks "item", so that group is
					// skipped rather than failing the whole parse.
					JSONArray listArray = jsonArray.getJSONObject(i).optJSONArray("item");
					
					if (listArray != null) {
						for (int j = 0; j < listArray.length(); j++) {
							JSONObject listObject = listArray.getJSONObject(j);
							
							Brand brand = new Brand();
							brand.setBrand_id(listObject.getString("brand_id"));
							brand.setBrand_name(listObject.getString("brand_name"));
							brand.setFirst_letter(listObject.getString("first_letter"));

							// Order follows the groups and then the items, e.g. groups [A:[a1,a2],
							// B:[b1]] give a1, a2, b1.
							list.add(brand);
						}
					}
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
