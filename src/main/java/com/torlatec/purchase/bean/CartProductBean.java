/*
 * Holds one product line of the cart and is Serializable so it can travel inside a serialized
 * CartBean. Prices, quantities and stock are all text, so any arithmetic needs parsing first, and
 * an empty or non-numeric value will make that parsing throw. Nothing here checks one field
 * against another.
 */
package com.torlatec.purchase.bean;

import java.io.Serializable;

/**
 * 购物车中的产品
 */
public class CartProductBean implements Serializable {
    /**
     * Fixed at 1; change it only when the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private String cart_id;
    private String product_id;
    private String product_name;
    private String product_logo;
    private String wholesale;
    /**
     * minimum, product_num and inventories are independent strings; nothing here keeps the
     * quantity between the minimum and the stock.
     */
    private String minimum;
    private String unit;
    private String product_price;
    /**
     * Text, so a quantity such as "3" must be parsed before it is compared with minimum or
     * inventories.
     */
    private String product_num;
    private String inventories;
    /**
     * A string flag, not a boolean; its accepted values are set by whoever fills the bean.
     */
    private String is_selected;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_logo() {
        return product_logo;
    }

    public void setProduct_logo(String product_logo) {
        this.product_logo = product_logo;
    }

    public String getWholesale() {
        return wholesale;
    }

    public void setWholesale(String wholesale) {
        this.wholesale = wholesale;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getInventories() {
        return inventories;
    }

    public void setInventories(String inventories) {
        this.inventories = inventories;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
