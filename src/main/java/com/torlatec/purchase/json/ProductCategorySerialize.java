/*
 * Parses a paged category list into a List of Sort, mapping category_id, category_name and
 * img_path onto sort id, name and path. A non-zero code gives the message String, and a JSON
 * failure gives "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Sort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategorySerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONObject object = jsonObject.getJSONObject("result");
				List<Sort> list = new ArrayList<Sort>();
				obj = list;
				String total=object.getString("total");
			  // When total is 0, the empty list is returned without reading list. A non-numeric
			  // total throws NumberFormatException past the JSONException catch.
			  if(Integer.parseInt(total)>0){
				  JSONArray jsonArray = object.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object2 = jsonArray.getJSONObject(i);
					Sort bean = new Sort();
					bean.setSort_id(object2.getString("category_id"));
					bean.setSort_name(object2.getString("category_name"));
					bean.setSort_path(object2.getString("img_path"));
					list.add(bean);
				}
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
