/*
 * Holds the details of one product as plain fields with a getter and setter for each, plus three
 * lists (params, pictures, wholesales) of nested values. Every scalar value, including price,
 * unit, inventories and min_num, is stored as a String exactly as set, with no parsing, checking
 * or defaults, so any field may be null until its setter runs.
 */
package com.torlatec.purchase.bean;

import java.util.List;

public class ProductDetailBean {

    private String sign;

    private String product_id;
    private String product_name;
    /**
     * Kept as text, so callers that compute totals must parse it themselves and handle null or
     * non-numeric values.
     */
    private String price;
    private String unit;
    private String factory_id;
    private String company_name;
    private String company_logo;
    private String region;
    private String tel;
    /**
     * isCollect is a String, not a boolean; the bean gives no meaning to its contents, so callers
     * decide how to read it.
     */
    private String isCollect;
    private String inventories;
    private String category_id;
    private String main_product;
    /**
     * Stored as text like the other counts; nothing here ties it to inventories.
     */
    private String min_num;
    private String guaranteed;
    private String returnable;
    /**
     * The list getters and setters hand over the same list reference, so changes made through a
     * returned list show up in this bean.
     */
    private List<Param> params;
    private List<PictureBean> pictures;
    private List<WholesaleBean> wholesales;

    public String getProduct_id() {
        return product_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getReturnable() {
        return returnable;
    }

    public String getGuaranteed() {
        return guaranteed;
    }

    public void setReturnable(String returnable) {
        this.returnable = returnable;
    }

    public void setGuaranteed(String guaranteed) {
        this.guaranteed = guaranteed;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public List<WholesaleBean> getWholesales() {
        return wholesales;
    }

    public void setWholesales(List<WholesaleBean> wholesales) {
        this.wholesales = wholesales;
    }

    public String getMain_product() {
        return main_product;
    }

    public void setMain_product(String main_product) {
        this.main_product = main_product;
    }

    public String getMin_num() {
        return min_num;
    }

    public void setMin_num(String min_num) {
        this.min_num = min_num;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getRegion() {
        return region;
    }

    public String getTel() {
        return tel;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getInventories() {
        return inventories;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setInventories(String inventories) {
        this.inventories = inventories;
    }

    public List<Param> getParams() {
        return params;
    }

    public List<PictureBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureBean> pictures) {
        this.pictures = pictures;
    }

    public void setParams(List<Param> params) {
        this.params = params;
    }

    /**
     * Param is a non-static inner class, so any instance is tied to an enclosing ProductDetailBean
     * and cannot be created with a plain new outside one; its name and value fields are public and
     * read directly, with no accessors.
     */
    public class Param{
        public String name;
        public String value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
