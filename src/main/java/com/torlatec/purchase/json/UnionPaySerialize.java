/*
 * Pulls the single tn value out of a code-0 response's result object and wraps it in a UnionPay
 * model. A non-zero code yields the message string, and a parse failure yields an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.UnionPay;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPaySerialize implements ISerialize<Object> {

    @Override
    public Object deserialize(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getInt("code") == 0) {
                // 解析正确
                json = json.getJSONObject("result");
                UnionPay unionPay = new UnionPay();
                unionPay.setTn(json.getString("tn"));
                return unionPay;
            } else {
                return json.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
