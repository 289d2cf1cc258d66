/*
 * Turns a response whose result is a flat array into a list of SortBean, each holding a category
 * id and name. Code 0 returns the list, which is empty when the array is empty; other codes return
 * the message string, and a JSONException returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.SortBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortSerialize implements ISerialize<Object> {

    @Override
    public Object deserialize(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                List<SortBean> list = new ArrayList<>();
                // result is read directly as an array here, with no total field checked first.
                JSONArray result = jsonObject.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject obj = result.getJSONObject(i);
                    SortBean categoryBean = new SortBean();
                    categoryBean.setSort_id(obj.getString("category_id"));
                    categoryBean.setSort_name(obj.getString("category_name"));
                    list.add(categoryBean);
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
