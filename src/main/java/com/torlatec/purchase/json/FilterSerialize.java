/*
 * Builds filter groups, each with its selectable items, from a paged result. result.total decides
 * whether result.list is read at all. Groups and items keep the order of their JSON arrays.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.FilterBean;
import com.torlatec.purchase.bean.FilterItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a List<FilterBean> when code is 0, the message String for any other code, or "" on a JSON
 * error. Any missing key discards the whole list.
 */
public class FilterSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obje = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONObject result = jsonObject.getJSONObject("result");
				List<FilterBean> list = new ArrayList<FilterBean>();
				obje = list;
				
			  String total=result.getString("total");
				// When total is 0, the empty list is returned without reading list. A non-numeric
				// total throws NumberFormatException, which escapes the JSONException catch.
				if(Integer.parseInt(total)>0){
			  JSONArray array = result.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					FilterBean bean = new FilterBean();
					bean.setName(object.getString("name"));
					// Every group starts with the same fixed default label as its value, before
					// any item is picked.
					bean.setValue("全部");
					// Attribute groups get the group name appended to field_name. For example,
					// field_name attr_value_id with name Color becomes attr_value_id:Color, so two
					// attribute groups with different names get different field names.
					if (object.getString("field_name").equals("attr_value_id")) {
						bean.setField_name(object.getString("field_name")+":"+object.getString("name"));
					} else {						
						bean.setField_name(object.getString("field_name"));
					}
					JSONArray items = object.getJSONArray("items");
					ArrayList<FilterItemBean> sublist = new ArrayList<FilterItemBean>();
					for (int j = 0; j < items.length(); j++) {
						JSONObject object2 = items.getJSONObject(j);
				    FilterItemBean bean1 = new FilterItemBean();
					bean1.setId(object2.getString("id"));
					bean1.setName(object2.getString("name"));
					sublist.add(bean1);
					}
					bean.setItems(sublist);
					list.add(bean);
				}
				}

			} else {
				obje = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			obje = "";
		}
		return obje;
	}

}
