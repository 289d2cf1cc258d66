/*
 * Plain holder for a manufacturer's profile, filled field by field through setters; every field is
 * a String and stays null until set.
 */
package com.torlatec.purchase.model;

/**
 * 厂商简介
 */
public class CompanyInfo {
    private String factory_id;
    private String factory_name;
    private String brand_name;
    private String region;
    private String address;
    private String main_product;
    private String website;
    /**
     * Phone and QQ values are kept as text, so leading zeros and symbols stay as given.
     */
    private String tel;
    private String contact;
    private String qq;
    private String email;

    /**
     * factory_id has a setter but no getter in this class.
     */
    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMain_product() {
        return main_product;
    }

    public void setMain_product(String main_product) {
        this.main_product = main_product;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
