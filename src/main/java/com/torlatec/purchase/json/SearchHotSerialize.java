/*
 * Extracts hot search words as a plain list of strings, taking the "word" field of each entry in
 * result.list when result.total is positive. A non-zero code returns the message string instead,
 * and a JSON error returns an empty string.
 */
package com.torlatec.purchase.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于热搜词的序列化
 */

public class SearchHotSerialize implements ISerialize<Object>{

    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                object = new ArrayList<String>();
                String total = obj.getString("total");
                if (Integer.parseInt(total) > 0) {
                    JSONArray jsonArray = obj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // Only the word is kept; any other fields of the entry are ignored.
                        String str = jsonObj.getString("word");
                        ((List)object).add(str);
                    }
                }
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An entry without "word" ends up here, so the caller gets an empty string rather than
            // a shorter list.
            object = "";
        }
        return object;
    }
}
