/*
 * Holds cart_id, price and wholesale_id as Strings with plain accessors and no checks, so each is
 * null until set.
 */
package com.torlatec.purchase.bean;

public class UpdateCartBean {

    private String cart_id;
    /**
     * price is kept as text; parsing is left to callers.
     */
    private String price;
    private String wholesale_id;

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
