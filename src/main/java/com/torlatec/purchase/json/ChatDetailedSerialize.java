/*
 * Builds the chat session list from result.list, one ChatDetailed per entry with id, name, logo,
 * latest message, sender flag and time. Code 0 returns the list, which may be empty; other codes
 * return the message string; JSON errors return "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.ChatDetailed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 会话列表数据返回序列化
*/
public class ChatDetailedSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		// 待返回的对象
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// 查询会话列表
				JSONObject resultObject = jsonObject.getJSONObject("result");

				List<ChatDetailed> chatDetailedList = new ArrayList<ChatDetailed>();
				object = chatDetailedList;
				// 结果总记录数
				String total = resultObject.getString("total");

				// 判断返回的list是否为空
				if (Integer.parseInt(total) > 0) {
					// The list array is read only when total is above zero, so a response with
					// total 0 needs no list key at all.
					JSONArray listArray = resultObject.getJSONArray("list");

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject listObject = listArray.getJSONObject(i);

						// Each field uses getString, so any missing key throws and the whole
						// response falls back to ""; oneself is stored through setType.
						ChatDetailed chatDetailed = new ChatDetailed();
						// chat_id：会话 ID
						chatDetailed.setChat_id(listObject.getString("chat_id"));
						// name：厂家名称
						chatDetailed.setName(listObject.getString("name"));
						// logo：厂家 Logo
						chatDetailed.setLogo(listObject.getString("logo"));
						// message：最新一条消息
						chatDetailed.setMessage(listObject.getString("message"));
						// oneself：是否己方发送(1=是，0=否)
						chatDetailed.setType(listObject.getString("oneself"));
						// create_time：创建时间
						chatDetailed.setCreate_time(listObject.getString("create_time"));
						
						chatDetailedList.add(chatDetailed);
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
