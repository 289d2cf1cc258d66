/*
 * Turns a category response into a two-level list: each Categories holds the child Items parsed
 * from its nested "items" array. When the code is 0, the "result" array is walked in order. Any
 * other code returns the server's message string, and any JSON error returns an empty string, so
 * callers must check the type of the returned object before casting it to a List.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.Categories;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于类别的序列化
 */

public class CategoriesSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        // The empty string is what the caller gets if parsing fails before any other value is
        // assigned.
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                object = new ArrayList<Categories>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Categories cate = new Categories();
                    cate.setCategory_id(jsonObj.getString("category_id"));
                    cate.setCategory_name(jsonObj.getString("category_name"));

                    JSONArray itemsArr = jsonObj.getJSONArray("items");
                    List<Categories.Item> items = new ArrayList<>();
                    for (int j = 0;j < itemsArr.length();j++){
                        JSONObject jsonOb = itemsArr.getJSONObject(j);
                        // Item is a non-static inner class, so each one needs an enclosing
                        // Categories instance; a fresh one is made here instead of using cate.
                        Categories.Item item = new Categories().new Item();
                        item.category_id = jsonOb.getString("category_id");
                        item.category_name = jsonOb.getString("category_name");
                        items.add(item);
                    }
                    cate.setItems(items);

                    ((List)object).add(cate);
                }
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The value is reset so that a list filled partway before the failure is never
            // returned.
            object = "";
        }

        return object;
    }
}
