/*
 * Holds the shop returned after login or sign-up as four String values with plain getters and
 * setters; nothing is converted or checked, so every value, status included, stays exactly as set
 * and is null until set.
 */
package com.torlatec.purchase.bean;

/**
 * 登录/注册返回的店铺信息
 */
public class LoginBean {
    private String shop_id;
    private String shop_name;
    private String logo;
    private String status;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
