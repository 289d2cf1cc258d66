/*
 * Stores the login result with the account and password added, each kept as given in a plain
 * field.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.LoginBean;

/**
 * 登录返回的店铺信息, 加上账号和密码; shop_logo即logo
 */
public class UserInfo extends LoginBean {
    private String account;
    private String password;

    /**
     * There is no shop_logo field: a value set under that name is stored through setLogo and is
     * read back as the inherited logo.
     */
    public void setShop_logo(String shop_logo) {
        setLogo(shop_logo);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
