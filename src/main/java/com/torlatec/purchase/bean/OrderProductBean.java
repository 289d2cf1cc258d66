/*
 * One product line of an order: id, name, unit price, quantity, logo, unit and creation time, each
 * kept as a String exactly as set, with no parsing or checking.
 */
package com.torlatec.purchase.bean;

/**
 * 订单中的产品
 */
public class OrderProductBean {
    private String product_id;
    private String product_name;
    private String price;
    /**
     * Quantity and price are both text, so a line total such as price "2.50" times quantity "4"
     * giving 10.00 has to be computed by the caller after parsing both.
     */
    private String quantity;
    private String product_logo;
    private String unit;
    private String create_time;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduct_logo() {
        return product_logo;
    }

    public void setProduct_logo(String product_logo) {
        this.product_logo = product_logo;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
