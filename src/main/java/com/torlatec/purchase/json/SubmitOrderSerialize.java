/*
 * Extracts the order_sn, total_fee, subject and body of a submitted order from a code-0 result
 * object into a SubmitOrder model. A non-zero code gives the server message, and any missing key
 * or bad JSON gives an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.SubmitOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderSerialize implements ISerialize<Object> {

    @Override
    public Object deserialize(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getInt("code") == 0) {
                // 解析正确
                json = json.getJSONObject("result");
                SubmitOrder order = new SubmitOrder();
                order.setOrder_sn(json.getString("order_sn"));
                order.setTotal_fee(json.getString("total_fee"));
                order.setSubject(json.getString("subject"));
                order.setBody(json.getString("body"));
                return order;
            } else {
                return json.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
