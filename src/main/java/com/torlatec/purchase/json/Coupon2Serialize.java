/*
 * Parses a coupon list from result.list into Coupon2 objects with id, amount, expiry time and
 * usage condition, all kept as strings. Code 0 returns the list, which is empty when total is 0;
 * other codes return the message, and JSON errors return "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Coupon2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 优惠券数据序列化
*/
public class Coupon2Serialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		// 待返回的对象
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// 查询优惠券
				JSONObject resultObject = jsonObject.getJSONObject("result");

				List<Coupon2> coupon2List = new ArrayList<Coupon2>();
				// Assigned before the loop, so total 0 returns an empty list; a JSONException
				// partway through discards it and returns "".
				object = coupon2List;
				String total = resultObject.getString("total");

				// 判断返回的list是否为空
				if (Integer.parseInt(total) > 0) {
					JSONArray listArray = resultObject.getJSONArray("list");

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject listObject = listArray.getJSONObject(i);

						// amount and expire_time are stored unconverted, exactly as the server
						// sent them.
						Coupon2 coupon2 = new Coupon2();
						// coupon_id：优惠券唯一标识
						coupon2.setCoupon_id(listObject.getString("coupon_id"));
						// amount：优惠券金额
						coupon2.setAmount(listObject.getString("amount"));
						// expire_time：到期时间
						coupon2.setExpire_time(listObject.getString("expire_time"));
						// condition：使用条件
						coupon2.setCondition(listObject.getString("condition"));

						coupon2List.add(coupon2);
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
