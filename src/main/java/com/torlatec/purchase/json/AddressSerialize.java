/*
 * Parses an address-list response into a List of AddressBean when code is 0, and returns the
 * message string otherwise. Each entry of result.list becomes one bean with its string fields
 * copied over. The list becomes the return value only after every entry has parsed.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析收货地址
 */
public class AddressSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        // The empty string is returned for any JSONException, including one partway through the
        // list.
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                List<AddressBean> list = new ArrayList<>();
                String total = result.getString("total");
                // list is read only when total parses above 0, so total "0" yields an empty list
                // without touching list. total must be an integer string, because parseInt's
                // NumberFormatException is not caught here.
                if (Integer.parseInt(total) > 0) {
                    JSONArray jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        AddressBean addressBean = new AddressBean();
                        addressBean.setConsignee_id(item.getString("consignee_id"));
                        addressBean.setConsignee(item.getString("consignee"));
                        addressBean.setMobile(item.getString("mobile"));
                        addressBean.setRegion(item.getString("region"));
                        addressBean.setAddress(item.getString("address"));
                        addressBean.setRegion_id(item.getString("region_id"));
                        addressBean.setZipcode(item.getString("zipcode"));
                        addressBean.setStatus(item.getString("status"));
                        list.add(addressBean);
                    }
                }
                object = list;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
