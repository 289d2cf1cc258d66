/*
 * Reads app_id from result into an AppBean when code is 0, and otherwise returns the message
 * string; a JSONException leaves the empty-string default.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析App ID
 */
public class AppSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                AppBean appBean = new AppBean();
                // app_id is required: if it is absent, getString throws and no bean is returned.
                appBean.setApp_id(result.getString("app_id"));
                object = appBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
