/*
 * Copies eighteen fields of a code-0 response's result object into one ShopInfo model. Each field
 * is read with getString, so every key must be present or the whole call falls back to an empty
 * string. A non-zero code returns the server's message instead.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.ShopInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				ShopInfo model = new ShopInfo();
				model.setCompany_name(json.getString("company_name"));
				model.setShop_name(json.getString("shop_name"));
				model.setRegion(json.getString("region"));
				model.setRegion_id(json.getString("region_id"));
				model.setAddress(json.getString("address"));
				model.setContact(json.getString("contact"));
				model.setTel(json.getString("tel"));
				model.setMobile(json.getString("mobile"));
				model.setShop_id(json.getString("shop_id"));
				// Several JSON keys differ from the model names: logo, employee_number,
				// service_age and branch_number feed shop_logo, employee_num, shop_age and
				// shop_num.
				model.setShop_logo(json.getString("logo"));
				model.setShop_area(json.getString("shop_area"));
				model.setMain_service(json.getString("main_service"));
				model.setService_name(json.getString("service_name"));
				model.setEmployee_num(json.getString("employee_number"));
				model.setShop_age(json.getString("service_age"));
				model.setShop_num(json.getString("branch_number"));
				model.setBusiness_licence(json.getString("business_licence"));
				model.setShop_face(json.getString("shop_face"));
				return model;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
