/*
 * Holds one message of a conversation as Strings; type is compared as text, so a check for 1 must
 * use the string "1".
 */
package com.torlatec.purchase.bean;

/**
 * 会话中的一条消息, type为1时是自己发出的
 */
public class ChatDetailBean {
    private String chat_id;
    private String name;
    private String logo;
    private String message;
    private String type;
    /**
     * Raw timestamp text; this class neither parses it nor checks its format.
     */
    private String create_time;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
