/*
 * Parses a factory list from result.list into Company objects with id, name, logo, region and main
 * products. Code 0 returns the list, which is empty when total is 0; other codes return the
 * message, and JSON errors return "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Company;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 查询公司数据序列化
*/
public class CompanySerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// 查询公司列表
				JSONObject resultObject = jsonObject.getJSONObject("result");

				List<Company> companyList = new ArrayList<Company>();
				object = companyList;
				String total = resultObject.getString("total");

				// 判断返回的list是否为空
				if (Integer.parseInt(total) > 0) {
					// Fetched only when total exceeds zero; total is never compared with the list
					// length, so the loop follows the array, e.g. total 5 with 3 entries yields 3
					// companies.
					JSONArray listArray = resultObject.getJSONArray("list");

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject listObject = listArray.getJSONObject(i);

						// factory_name and logo go to setCompany_name and setCompany_logo.
						Company company = new Company();
						// factory_id：厂家唯一标识
						company.setFactory_id(listObject.getString("factory_id"));
						// factory_name：厂家名称
						company.setCompany_name(listObject.getString("factory_name"));
						// logo：厂家Logo
						company.setCompany_logo(listObject.getString("logo"));
						// region：厂家所在地区
						company.setRegion(listObject.getString("region"));
						// main_product：主营商品
						company.setMain_product(listObject.getString("main_product"));

						companyList.add(company);
					}
				}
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
