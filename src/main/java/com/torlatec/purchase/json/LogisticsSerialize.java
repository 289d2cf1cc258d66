/*
 * Reads context and dateline from result into a LogisticsBean when code is 0. Otherwise it returns
 * the message string, or the empty string on a JSONException.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.LogisticsBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析查询物流
 */
public class LogisticsSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                LogisticsBean logisticsBean = new LogisticsBean();
                // Only these two string fields are read, and result must be a JSON object, or
                // getJSONObject throws.
                logisticsBean.setContext(result.getString("context"));
                logisticsBean.setDateline(result.getString("dateline"));
                object = logisticsBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
