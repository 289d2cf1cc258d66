/*
 * Extracts close_reason and refund_reason from result into an OrderReasonBean when code is 0. A
 * non-zero code returns the message string, and a JSONException returns the empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.OrderReasonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析订单原因
 */
public class OrderReasonSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                OrderReasonBean orderReasonBean = new OrderReasonBean();
                // Both keys must be present; a missing one makes getString throw, and the result
                // falls back to the empty string.
                orderReasonBean.setClose_reason(result.getString("close_reason"));
                orderReasonBean.setRefund_reason(result.getString("refund_reason"));
                object = orderReasonBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
