/*
 * Holds one banner entry: an image path plus an event type, a url and a type id, all strings read
 * and set through plain accessors; nothing here decides whether url or type_id applies.
 */
package com.torlatec.purchase.bean;

public class BannerBean {
    private String path;
    private String event_type, url, type_id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getUrl() {
        return url;
    }

    public String getType_id() {
        return type_id;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
