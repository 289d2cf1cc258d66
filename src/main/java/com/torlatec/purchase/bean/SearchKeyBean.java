/*
 * One search history keyword, kept as a String with a getter and setter.
 */
package com.torlatec.purchase.bean;

/**
 * 搜索历史关键字
 */
public class SearchKeyBean {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
