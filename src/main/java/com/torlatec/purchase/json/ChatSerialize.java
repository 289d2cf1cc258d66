/*
 * Parses a conversation list from result.list into Chat objects carrying factory id, name, logo,
 * latest message and time. Code 0 returns the list, which is empty when total is 0; other codes
 * return the message, and JSON errors return "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Chat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 查询会话数据序列化
*/
public class ChatSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		// 待返回的对象
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				JSONObject resultObject = jsonObject.getJSONObject("result");

				List<Chat> chatList = new ArrayList<Chat>();
				object = chatList;
				// total is parsed with Integer.parseInt; a non-numeric value throws
				// NumberFormatException, which the JSONException catch does not take, so it
				// reaches the caller.
				String total = resultObject.getString("total");

				// 判断返回的list是否为空
				if (Integer.parseInt(total) > 0) {
					JSONArray listArray = resultObject.getJSONArray("list");

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject listObject = listArray.getJSONObject(i);

						// The message count is always set to "0" here rather than read from the
						// response.
						Chat chat = new Chat();
						// factory_id：厂家 ID
						chat.setFactory_id(listObject.getString("factory_id"));
						// factory_name：厂家名称
						chat.setFactory_name(listObject.getString("factory_name"));
						// factory_logo：厂家 LOGO
						chat.setFactory_logo(listObject.getString("factory_logo"));
						// message：最新聊天消息内容
						chat.setMessage(listObject.getString("message"));
						// create_time：最新聊天消息的时间
						chat.setTime(listObject.getString("create_time"));
						// num：消息数量(未实现)
						chat.setNum("0");

						chatList.add(chat);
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
