/*
 * A product category as an id and a name, both Strings with plain getters and setters, null until
 * set.
 */
package com.torlatec.purchase.bean;

/**
 * 产品分类
 */
public class SortBean {
    private String sort_id;
    private String sort_name;

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }
}
