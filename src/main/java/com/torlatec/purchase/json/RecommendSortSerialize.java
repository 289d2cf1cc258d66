/*
 * Parses a recommended-category response into a list of RecommendSortBean, each with a category
 * id, name and image path. Code 0 returns the list, any other code returns the message string, and
 * a JSONException returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.RecommendSortBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSortSerialize implements ISerialize<Object> {

    @Override
    public Object deserialize(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                List<RecommendSortBean> list = new ArrayList<>();
                JSONObject result = jsonObject.getJSONObject("result");
                // total arrives as a string and is parsed to int; when it is 0 or less the list
                // array is never read and an empty list is returned. A non-numeric total throws
                // NumberFormatException, which the JSONException catch does not handle.
                if (Integer.parseInt(result.getString("total")) > 0) {
                    JSONArray data = result.getJSONArray("list");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        RecommendSortBean categoryBean = new RecommendSortBean();
                        categoryBean.setSort_id(obj.getString("category_id"));
                        categoryBean.setSort_name(obj.getString("category_name"));
                        categoryBean.setSort_path(obj.getString("img_path"));
                        list.add(categoryBean);
                    }
                }
                return list;
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
