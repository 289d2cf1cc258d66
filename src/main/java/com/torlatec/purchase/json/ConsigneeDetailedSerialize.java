/*
 * Reads one delivery address from result into a ConsigneeDetailed with consignee, mobile, region
 * and its id, address, zipcode and status. Code 0 returns that object; other codes return the
 * message string; JSON errors return "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.ConsigneeDetailed;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 查询收货地址详情数据序列化
*/
public class ConsigneeDetailedSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				JSONObject resultObject = jsonObject.getJSONObject("result");
				
				ConsigneeDetailed consigneeDetailed = new ConsigneeDetailed();
				// The object is already the return value here, so a later missing key relies on
				// the catch resetting it to "".
				object = consigneeDetailed;
				// consignee_id：收货地址ID
				consigneeDetailed.setConsignee_id(resultObject.getString("consignee_id"));
				// consignee：收货人名
				consigneeDetailed.setConsignee(resultObject.getString("consignee"));
				// mobile:：收货人手机
				consigneeDetailed.setMobile(resultObject.getString("mobile"));
				// region：收货地址所在地区
				consigneeDetailed.setRegion(resultObject.getString("region"));
				// region_id：收货地址所在地区ID
				consigneeDetailed.setRegion_id(resultObject.getString("region_id"));
				// address：详细收货地址
				consigneeDetailed.setAddress(resultObject.getString("address"));
				// zipcode：收货地址邮编
				consigneeDetailed.setZipcode(resultObject.getString("zipcode"));
				// status：状态（1 = 默认, 0 = 普通）
				consigneeDetailed.setStatus(resultObject.getString("status"));
			} else {
				// Read with getString, so a failure response that lacks message also falls into
				// the catch and yields "".
				object = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			object = "";
		}

		return object;
	}
}
