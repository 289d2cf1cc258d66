/*
 * Holds three Strings, chat_id, logo and create_time, each with a getter and setter and each null
 * until set.
 */
package com.torlatec.purchase.bean;

/**
 * 发送消息的返回
 */
public class ChatMessageBean {
    private String chat_id;
    private String logo;
    private String create_time;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
