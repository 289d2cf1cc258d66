/*
 * Copies nonce_str, sign and prepay_id from a code-0 result object into a Wechat model. A non-zero
 * code returns the message string, and a parse failure returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Wechat;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				Wechat wechat = new Wechat();
				wechat.setNonce_str(json.getString("nonce_str"));
				wechat.setSign(json.getString("sign"));
				wechat.setPrepay_id(json.getString("prepay_id"));
				return wechat;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
