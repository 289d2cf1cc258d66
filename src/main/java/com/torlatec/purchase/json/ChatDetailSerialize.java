/*
 * Converts a chat-history response into a List of ChatDetailBean when code is 0, one bean per
 * element of result.list, and returns the message string for any other code. A JSONException
 * anywhere leaves the empty-string default, so a partial list is never returned.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.ChatDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析聊天详情
 */
public class ChatDetailSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                List<ChatDetailBean> list = new ArrayList<>();
                JSONObject result = jsonObject.getJSONObject("result");
                String total = result.getString("total");
                // list is read only when total is above 0; otherwise an empty list is returned.
                // total must parse as an integer.
                if (Integer.parseInt(total) > 0) {
                    JSONArray jsonArray = result.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ChatDetailBean chatDetailBean = new ChatDetailBean();
                        chatDetailBean.setChat_id(jsonObject1.getString("chat_id"));
                        chatDetailBean.setName(jsonObject1.getString("name"));
                        chatDetailBean.setLogo(jsonObject1.getString("logo"));
                        // This message is a key inside each list element, separate from the
                        // top-level message read on failure.
                        chatDetailBean.setMessage(jsonObject1.getString("message"));
                        // The oneself key is stored through setType, with its string passed
                        // through unchanged.
                        chatDetailBean.setType(jsonObject1.getString("oneself"));
                        chatDetailBean.setCreate_time(jsonObject1.getString("create_time"));
                        list.add(chatDetailBean);
                    }
                }
                object = list;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
