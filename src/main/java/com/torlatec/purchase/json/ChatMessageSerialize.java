/*
 * Parses the reply to a sent message. With code 0, chat_id, logo and create_time from result fill
 * a ChatMessageBean, which is returned. Otherwise the message string is returned, or the empty
 * string if a JSONException occurs.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.ChatMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析发送消息
 */
public class ChatMessageSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                // All three keys are required, since getString throws when one is missing.
                chatMessageBean.setChat_id(result.getString("chat_id"));
                chatMessageBean.setLogo(result.getString("logo"));
                chatMessageBean.setCreate_time(result.getString("create_time"));
                object = chatMessageBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
