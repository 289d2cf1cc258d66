/*
 * Holds one product's detail as received: scalar fields kept as text, plus lists of wholesale
 * price steps, name/value parameters and photos. Each field has a plain getter and setter with no
 * checks or conversion, and the nested Param type carries one parameter pair.
 */
package com.torlatec.purchase.model;

import java.util.List;

/**
 * 产品详情(旧版本)
 */
public class ProductDetailed {
    private String product_id;
    private String product_name;
    /**
     * Price, stock, minimum quantity and isCollect are all kept as String, so callers parse or
     * compare them as text; an absent value stays null.
     */
    private String price;
    private String unit;
    private String category_id;
    private String factory_id;
    private String company_name;
    private String company_logo;
    private String region;
    private String isCollect;
    private String tel;
    private String inventories;
    private String main_product;
    private String min_num;
    /**
     * The three lists stay null until their setters run, so code reading them must handle null as
     * well as an empty list.
     */
    private List<Wholesale> wholesales;
    private List<Param> params;
    private List<Photo> photos;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getInventories() {
        return inventories;
    }

    public void setInventories(String inventories) {
        this.inventories = inventories;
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

    /**
     * Returns the stored list itself, not a copy; adding to or removing from it changes this
     * object's list.
     */
    public List<Wholesale> getWholesales() {
        return wholesales;
    }

    public void setWholesales(List<Wholesale> wholesales) {
        this.wholesales = wholesales;
    }

    public List<Param> getParams() {
        return params;
    }

    public void setParams(List<Param> params) {
        this.params = params;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * 产品参数
     */
    public class Param {
        /**
         * Param is a non-static inner class, so each instance holds a reference to an enclosing
         * ProductDetailed and can only be created through one; its two public fields are read and
         * written directly.
         */
        public String name;
        public String value;
    }
}
