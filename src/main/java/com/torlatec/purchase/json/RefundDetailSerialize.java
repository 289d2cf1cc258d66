/*
 * Maps one refund record from result into a RefundDetailBean when code is 0, otherwise returns the
 * message string, or an empty string if any key is missing or the text is not valid JSON.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.RefundDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                RefundDetailBean refundDetailBean = new RefundDetailBean();
                refundDetailBean.setRefund_id(result.getString("refund_id"));
                refundDetailBean.setReturn_goods(result.getString("return_goods"));
                refundDetailBean.setRefund_reason(result.getString("refund_reason"));
                refundDetailBean.setAmount(result.getString("amount"));
                refundDetailBean.setCreate_time(result.getString("create_time"));
                refundDetailBean.setStatus(result.getString("status"));
                // The response key reject_reason feeds the bean's refuse-reason setter.
                refundDetailBean.setRefuse_reason(result.getString("reject_reason"));
                return refundDetailBean;
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
