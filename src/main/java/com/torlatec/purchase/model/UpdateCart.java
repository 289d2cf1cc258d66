/*
 * Holds the cart id, wholesale id and price for a cart update, on top of whatever UpdateCartBean
 * carries; each field has only a plain getter and setter.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.UpdateCartBean;

/**
 * 描述: 更新购物车传参类
 */
public class UpdateCart extends UpdateCartBean {

    private String cart_id;
    private String wholesale_id;
    /**
     * Price is kept as text, and nothing here parses or checks it.
     */
    private String price;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getWholesale_id() {
        return wholesale_id;
    }

    public String getPrice() {
        return price;
    }

    public void setWholesale_id(String wholesale_id) {
        this.wholesale_id = wholesale_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
