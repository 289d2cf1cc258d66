/*
 * One String field with a getter and setter, null until set and never checked here.
 */
package com.torlatec.purchase.bean;

/**
 * 设备注册返回的app_id
 */
public class AppBean {
    private String app_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
