/*
 * Turns a category response whose result is a plain array into a List<Category> of id and name;
 * other codes return the message, and malformed JSON returns "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 查询一级商品分类数据
*/
public class CategorySerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object result = "";
		try {
			JSONObject object = new JSONObject(json);
			int code = object.getInt("code");

			if (code == 0) {
				JSONArray jsonArray = object.getJSONArray("result");
				List<Category> categoryList = new ArrayList<Category>();
				// Set before the loop so an empty result array yields an empty list; a later parse
				// error still replaces it with "".
				result = categoryList;
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					Category category = new Category();
					category.setCategory_id(jsonObject.getString("category_id"));
					category.setCategory_name(jsonObject.getString("category_name"));
					
					categoryList.add(category);
				}
			} else {
				result = object.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = "";
		}
		return result;

	}
}
