/*
 * Fills a CompanyInfo from result with the company's identity, brand, location, website and
 * contact details. Code 0 returns it; any other code returns the message string; malformed or
 * incomplete JSON returns "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.CompanyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 公司信息数据序列化
*/
public class CompanyInfoSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				JSONObject resultObject = jsonObject.getJSONObject("result");

				CompanyInfo companyInfo = new CompanyInfo();
				// Every field uses getString, so all eleven keys must be present; one absent key
				// throws, and the catch turns the whole result into "".
				object = companyInfo;

				// factory_id：公司唯一标识
				companyInfo.setFactory_id(resultObject.getString("factory_id"));
				// factory_name：公司名称
				companyInfo.setFactory_name(resultObject.getString("factory_name"));
				// brand_name：品牌名称
				companyInfo.setBrand_name(resultObject.getString("brand_name"));
				// region：地区
				companyInfo.setRegion(resultObject.getString("region"));
				// address：厂家详细地址
				companyInfo.setAddress(resultObject.getString("address"));
				// main_product：主营产品
				companyInfo.setMain_product(resultObject.getString("main_product"));
				// website：公司官网
				companyInfo.setWebsite(resultObject.getString("website"));
				// tel：联系电话
				companyInfo.setTel(resultObject.getString("tel"));
				// contact：联系人
				companyInfo.setContact(resultObject.getString("contact"));
				// qq：联系人QQ
				companyInfo.setQq(resultObject.getString("qq"));
				// email：邮箱
				companyInfo.setEmail(resultObject.getString("email"));
			} else {
				// The message key is also read with getString, so an error response without it
				// ends in the catch as well and returns "".
				object = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			object = "";
		}

		return object;
	}
}
