/*
 * Builds one Chat model from a flat push payload that has no code/result envelope. It returns null
 * when the text is not JSON or any of the six keys is missing.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Chat;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSerialize {
	public static Chat deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);

			Chat model = new Chat();
			model.setChat_id(json.getString("chat_id"));
			model.setFactory_id(json.getString("factory_id"));
			model.setFactory_name(json.getString("factory_name"));
			model.setFactory_logo(json.getString("factory_logo"));
			model.setMessage(json.getString("message"));
			model.setTime(json.getString("create_time"));
			// The num field is fixed to "1" for every parsed push instead of being read from the
			// payload.
			model.setNum("1");
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
