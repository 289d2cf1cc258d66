/*
 * Parses the user's delivery address list from result.list into Consignee objects with the same
 * eight fields that ConsigneeDetailedSerialize reads. Code 0 returns the list, which is empty when
 * total is 0; other codes return the message, and JSON errors return "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Consignee;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 查询用户收货地址
*/
public class ConsigneeSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// 查询收货地址列表
				JSONObject resultObject = jsonObject.getJSONObject("result");

				List<Consignee> consigneeList = new ArrayList<Consignee>();
				object = consigneeList;
				// total is a string parsed to int; "0" skips the list, while a non-numeric value
				// throws NumberFormatException, which the JSONException catch does not handle.
				String total = resultObject.getString("total");

				// 判断返回的list是否为空
				if (Integer.parseInt(total) > 0) {
					JSONArray listArray = resultObject.getJSONArray("list");

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject listObject = listArray.getJSONObject(i);

						Consignee consignee = new Consignee();
						consignee.setConsignee_id(listObject.getString("consignee_id"));
						consignee.setConsignee(listObject.getString("consignee"));
						consignee.setMobile(listObject.getString("mobile"));
						consignee.setRegion(listObject.getString("region"));
						consignee.setAddress(listObject.getString("address"));
						consignee.setRegion_id(listObject.getString("region_id"));
						consignee.setZipcode(listObject.getString("zipcode"));
						// status is stored as the raw string, so any comparison with it must use
						// string values.
						consignee.setStatus(listObject.getString("status"));

						consigneeList.add(consignee);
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
