/*
 * Carries one request between the stages of a request helper: the stage in type, the url with its
 * parameter map, a few int flags and, once available, the response object. It is a plain holder
 * with no logic.
 */
package com.torlatec.purchase.model;

import java.util.Map;

/**
 * RequestHelper各阶段之间传递的请求: type 1网络 2本地 3成功 4失败
 */
public class RequestModel {
    /**
     * All ints start at 0, which is none of the four stage codes, until setType is called.
     */
    private int type;
    private int action;
    private int first;
    private int from;
    private String url;
    private Map<String, String> map;
    /**
     * Untyped, so readers cast it to whatever the stage produced.
     */
    private Object response;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
