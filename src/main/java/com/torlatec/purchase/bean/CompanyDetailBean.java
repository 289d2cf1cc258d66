/*
 * Carries the fuller company record: the summary fields plus contact, address, phone, a sign and a
 * collected marker, each a string with its own getter and setter.
 */
package com.torlatec.purchase.bean;

public class CompanyDetailBean {
    /**
     * The fields are declared in two places in the class; where a field is declared does not
     * change how its accessors behave.
     */
    private String factory_id;

    public String getFactory_id() {
        return factory_id;
    }

    public String getCompany_logo() {
        return company_logo;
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

    /**
     * Each of these nine fields starts null until its setter runs.
     */
    private String company_name, company_logo, contact, region, address, tel, main_product, is_collected,sign;
    /**
     * These share names with fields in CompanyBean and ProductBean, but nothing links or copies
     * values between those classes.
     */
    private String returnable,guaranteed;

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getMain_product() {
        return main_product;
    }

    /**
     * is_collected is a string, so checking whether the company is collected means comparing text.
     */
    public String getIs_collected() {
        return is_collected;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setMain_product(String main_product) {
        this.main_product = main_product;
    }

    public void setIs_collected(String is_collected) {
        this.is_collected = is_collected;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
