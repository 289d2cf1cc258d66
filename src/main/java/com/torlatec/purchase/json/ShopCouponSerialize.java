/*
 * When code is 0, parses the coupon list reply into a CouponBean holding the not-used, used and
 * overdue counts and this page's coupons. Otherwise it returns the server's message string.
 * Callers must tell the result apart by its type.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.CouponBean;
import com.torlatec.purchase.bean.CouponDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券: 各状态的数量和当前状态的一页优惠券
 */
public class ShopCouponSerialize implements ISerialize<Object> {

    @Override
    public Object deserialize(String json) {
        // Stays "" if parsing throws a JSONException, a third possible result besides the bean and
        // the message.
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                CouponBean couponBean = new CouponBean();
                // The counts are kept as the strings sent.
                couponBean.setNot_used(result.getString("not_used"));
                couponBean.setUsed(result.getString("used"));
                couponBean.setOverdue(result.getString("overdue"));
                List<CouponDetailBean> list = new ArrayList<>();
                // "list" is read only when total, itself a string, parses above zero; otherwise
                // the bean gets an empty list, not null.
                if (Integer.parseInt(result.getString("total")) > 0) {
                    JSONArray jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        CouponDetailBean couponDetailBean = new CouponDetailBean();
                        couponDetailBean.setCoupon_id(jo.getString("coupon_id"));
                        couponDetailBean.setName(jo.getString("name"));
                        couponDetailBean.setAmount(jo.getString("amount"));
                        couponDetailBean.setStatus(jo.getString("status"));
                        couponDetailBean.setValidity_period(jo.getString("validity_period"));
                        list.add(couponDetailBean);
                    }
                }
                couponBean.setList(list);
                object = couponBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
