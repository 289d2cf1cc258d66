/*
 * Carries one product's list fields (id, image path, name, price, minimum quantity, wholesale id,
 * factory id) plus returnable and guaranteed markers, all as strings; LikeProductBean reuses it
 * unchanged.
 */
package com.torlatec.purchase.bean;

public class ProductBean {
    /**
     * All nine fields start null until their setters run.
     */
    private String product_id, product_path, product_name, price, min_num, wholesale_id, factory_id,returnable,guaranteed;

    /**
     * returnable and guaranteed are kept as raw text, like their namesakes in CompanyBean.
     */
    public String getReturnable() {
        return returnable;
    }

    public void setReturnable(String returnable) {
        this.returnable = returnable;
    }

    public String getGuaranteed() {
        return guaranteed;
    }

    public void setGuaranteed(String guaranteed) {
        this.guaranteed = guaranteed;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_path() {
        return product_path;
    }

    public void setProduct_path(String product_path) {
        this.product_path = product_path;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * price is text, so any arithmetic on it needs parsing first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * min_num is also text; nothing here enforces it as a minimum quantity.
     */
    public String getMin_num() {
        return min_num;
    }

    public void setMin_num(String min_num) {
        this.min_num = min_num;
    }

    public String getWholesale_id() {
        return wholesale_id;
    }

    public void setWholesale_id(String wholesale_id) {
        this.wholesale_id = wholesale_id;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }
}
