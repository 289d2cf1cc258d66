/*
 * Copies the shop profile fields from result into one ShopBean when code is 0. Otherwise the
 * message string is returned, and any JSON error yields an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.ShopBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                ShopBean bean = new ShopBean();
                // Every field uses getString, so a single missing key aborts the whole parse and
                // the caller gets an empty string instead of a partly filled bean.
                bean.setShop_name(result.getString("shop_name"));
                bean.setRegion(result.getString("region"));
                bean.setRegion_id(result.getString("region_id"));
                bean.setAddress(result.getString("address"));
                bean.setContact(result.getString("contact"));
                bean.setTel(result.getString("tel"));
                bean.setMobile(result.getString("mobile"));
                bean.setShop_id(result.getString("shop_id"));
                // Several response keys differ from the setter names: logo, employee_number,
                // service_age and branch_number feed setShop_logo, setEmployee_num, setShop_age
                // and setShop_num.
                bean.setShop_logo(result.getString("logo"));
                bean.setShop_area(result.getString("shop_area"));
                bean.setMain_service(result.getString("main_service"));
                bean.setService_name(result.getString("service_name"));
                bean.setEmployee_num(result.getString("employee_number"));
                bean.setShop_age(result.getString("service_age"));
                bean.setShop_num(result.getString("branch_number"));
                bean.setBusiness_licence(result.getString("business_licence"));
                bean.setShop_face(result.getString("shop_face"));
                return bean;
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
