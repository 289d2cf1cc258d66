/*
 * Holds one parent category with its children, with setters only. Item is an inner, non-static
 * class, so creating one needs an enclosing Categories instance, and its two fields are public.
 */
package com.torlatec.purchase.bean;

import java.util.List;

/**
 * 父分类及其子分类
 */
public class Categories {
    private String category_id;
    private String category_name;
    private List<Item> items;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * 子分类
     */
    public class Item {
        public String category_id;
        public String category_name;
    }
}
