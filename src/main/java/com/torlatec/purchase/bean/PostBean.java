/*
 * Wraps the single String value returned by a submit request.
 */
package com.torlatec.purchase.bean;

/**
 * 提交类请求的返回值
 */
public class PostBean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
