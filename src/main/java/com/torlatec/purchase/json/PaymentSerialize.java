/*
 * Collects order_sn, total_fee, subject and body from result into a PaymentBean when code is 0.
 * Otherwise the message string is returned, or the empty string after a JSONException.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.PaymentBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析订单支付信息
 */
public class PaymentSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                PaymentBean paymentBean = new PaymentBean();
                paymentBean.setOrder_sn(result.getString("order_sn"));
                // total_fee is kept as the server's string, with no numeric parsing or formatting
                // here.
                paymentBean.setTotal_fee(result.getString("total_fee"));
                paymentBean.setSubject(result.getString("subject"));
                paymentBean.setBody(result.getString("body"));
                object = paymentBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
