/*
 * Extends SortBean with one extra String, sort_path, with a plain getter and setter.
 */
package com.torlatec.purchase.bean;

public class RecommendSortBean extends SortBean {
    private String sort_path;

    public String getSort_path() {
        return sort_path;
    }

    public void setSort_path(String sort_path) {
        this.sort_path = sort_path;
    }
}
