/*
 * Reads a login result object into one UserInfo carrying shop id, name, status and logo. A
 * non-zero code gives the message String, and a JSON failure gives "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSerialize implements  ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj="";
		try {
			JSONObject jsonObject=new JSONObject(json);
			if(jsonObject.getInt("code")==0){
			JSONObject result=jsonObject.getJSONObject("result");
			UserInfo bean=new UserInfo();
			obj=bean;
			bean.setShop_id(result.getString("shop_id"));
			bean.setShop_name(result.getString("shop_name"));
			bean.setStatus(result.getString("status"));
			// logo uses optString, so a missing logo gives an empty string instead of discarding
			// the login. shop_id, shop_name and status are required.
			bean.setShop_logo(result.optString("logo"));
			}else{
				obj=jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			obj="";
		}
		return obj;
	}

}
