/*
 * Turns a coupon-list response into a List of ApplyCouponBean, one per element of result.list,
 * with coupon_id, amount, expire_time and condition copied as strings. A non-zero code yields the
 * message string, and a JSONException yields the empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.ApplyCouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析申请优惠券列表
 */
public class ApplyCouponSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                List<ApplyCouponBean> list = new ArrayList<>();
                String total = result.getString("total");
                // A total of 0 or less skips reading list and returns an empty list; for example,
                // total "0" gives size 0 even if list holds items. total must parse as an integer,
                // since only JSONException is caught.
                if (Integer.parseInt(total) > 0) {
                    JSONArray jsonArray = result.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        ApplyCouponBean applyCouponBean = new ApplyCouponBean();
                        applyCouponBean.setCoupon_id(jo.getString("coupon_id"));
                        applyCouponBean.setAmount(jo.getString("amount"));
                        applyCouponBean.setExpire_time(jo.getString("expire_time"));
                        applyCouponBean.setCondition(jo.getString("condition"));
                        list.add(applyCouponBean);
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
