/*
 * Parses a consignee-detail response. When the top-level code is 0, the result object's fields are
 * copied as strings into one AddressDetailBean, which is returned. Any other code returns the
 * server's message string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.AddressDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析收货人详情
 */
public class AddressDetailSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        // Stays the empty string if parsing throws, so callers get either a bean or a String and
        // must check which.
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                AddressDetailBean addressDetailBean = new AddressDetailBean();
                // getString throws when a key is absent, so all eight keys are required; one
                // missing key discards the whole bean.
                addressDetailBean.setConsignee_id(result.getString("consignee_id"));
                addressDetailBean.setConsignee(result.getString("consignee"));
                addressDetailBean.setMobile(result.getString("mobile"));
                addressDetailBean.setRegion(result.getString("region"));
                addressDetailBean.setRegion_id(result.getString("region_id"));
                addressDetailBean.setAddress(result.getString("address"));
                addressDetailBean.setZipcode(result.getString("zipcode"));
                addressDetailBean.setStatus(result.getString("status"));
                object = addressDetailBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
