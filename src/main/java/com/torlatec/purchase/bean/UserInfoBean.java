/*
 * The logged-in user: account, shop id, shop name and logo, password and status, each a String
 * with a plain getter and setter and null until set.
 */
package com.torlatec.purchase.bean;

/**
 * 当前登录的用户
 */
public class UserInfoBean {
    /**
     * The account and the shop fields are set independently; nothing here keeps them consistent
     * with each other.
     */
    private String account;
    private String shop_id;
    private String shop_name;
    private String shop_logo;
    private String password;
    /**
     * Status is raw text and is not interpreted in this class.
     */
    private String status;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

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

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
