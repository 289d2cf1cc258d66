/*
 * Holds one conversation row: the factory it is with, a message, a time and num, all as Strings
 * filled through setters.
 */
package com.torlatec.purchase.bean;

/**
 * 会话列表项
 */
public class ChatBean {
    private String chat_id;
    private String factory_id;
    private String factory_name;
    private String factory_logo;
    private String message;
    /**
     * Text in whatever format it was given; nothing here parses or orders it.
     */
    private String time;
    /**
     * Kept as a String, so it must be parsed before it is compared or added to.
     */
    private String num;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getFactory_logo() {
        return factory_logo;
    }

    public void setFactory_logo(String factory_logo) {
        this.factory_logo = factory_logo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
