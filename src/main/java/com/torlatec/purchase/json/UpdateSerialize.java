/*
 * Parses an update-check response's result into an UpdateBean, held through the UpdateInfo type,
 * with description, url, version, length and is_update. Other codes return the message, and parse
 * errors return an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.UpdateBean;
import com.torlatec.purchase.update.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				UpdateInfo updateInfo = new UpdateBean();
				updateInfo.setDescription(json.getString("description"));
				updateInfo.setUrl(json.getString("url"));
				updateInfo.setVersion(json.getString("version"));
				// length is the only field read as a long, so a value that cannot convert to a
				// number fails the whole parse.
				updateInfo.setLength(json.getLong("length"));
				updateInfo.setIsUpdate(json.getString("is_update"));
				return updateInfo;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
