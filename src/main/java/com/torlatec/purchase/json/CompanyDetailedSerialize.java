/*
 * Reads one factory's detail from result into a CompanyDetailed, including region, address, phone,
 * main products and the collected flag. Code 0 returns that object; other codes return the message
 * string; a JSONException, such as one from any absent key, returns "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.CompanyDetailed;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 公司详情数据序列化
*/
public class CompanyDetailedSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// 查询公司详情
				JSONObject resultObject = jsonObject.getJSONObject("result");
				
				// The server keys factory_name and logo are stored through setCompany_name and
				// setCompany_logo.
				CompanyDetailed companyDetailed = new CompanyDetailed();
				// Assigned before the fields are read, so the catch must reset object or a
				// half-filled detail would be returned.
				object = companyDetailed;

				// factory_id：厂家唯一标识
				companyDetailed.setFactory_id(resultObject.getString("factory_id"));
				// factory_name：厂家名称
				companyDetailed.setCompany_name(resultObject.getString("factory_name"));
				// logo：厂家Logo
				companyDetailed.setCompany_logo(resultObject.getString("logo"));
				// region：厂家所在地区
				companyDetailed.setRegion(resultObject.getString("region"));
				// address：厂家详细地址
				companyDetailed.setAddress(resultObject.getString("address"));
				// tel：联系电话
				companyDetailed.setTel(resultObject.getString("tel"));
				// main_product：主营商品
				companyDetailed.setMain_product(resultObject.getString("main_product"));
				// is_collected：是否已经收藏该厂家(1 = 是,0 = 否)
				companyDetailed.setIs_collected(resultObject.getString("is_collected"));
			} else {
				object = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			object = "";
		}

		return object;
	}
}
