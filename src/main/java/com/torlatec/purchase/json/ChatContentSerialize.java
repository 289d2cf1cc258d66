/*
 * Reads a single created chat session from result into a ChatContent with chat id, logo and
 * creation time; other codes give the message string, and JSON errors give "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.ChatContent;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 创建会话数据返回序列化
*/
public class ChatContentSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		// 待返回的对象
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// 创建会话
				JSONObject resultObject = jsonObject.getJSONObject("result");
				
				ChatContent chatContent = new ChatContent();
				object = chatContent;
				// 会话 ID
				chatContent.setChat_id(resultObject.getString("chat_id"));
				// 厂家 LOGO
				chatContent.setLogo(resultObject.getString("logo"));
				// 建立的时间
				chatContent.setCreate_time(resultObject.getString("create_time"));
			} else {
				object = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Also covers a field missing after the object was assigned, so a partly filled
			// ChatContent is never returned.
			object = "";
		}

		return object;
	}
}
