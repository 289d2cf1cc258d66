/*
 * Holds one brand as three Strings; first_letter is set on its own and is not derived from
 * brand_name, so keeping the two consistent is up to whoever fills the bean.
 */
package com.torlatec.purchase.bean;

/**
 * 品牌
 */
public class BrandBean {
    private String brand_id;
    private String brand_name;
    private String first_letter;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }
}
