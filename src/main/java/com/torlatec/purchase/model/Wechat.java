/*
 * Holds the three values of a WeChat pay order response as strings, with plain getters and
 * setters.
 */
package com.torlatec.purchase.model;

/**
 * 微信支付下单的返回
 */
public class Wechat {
    private String nonce_str;
    private String sign;
    /**
     * All three stay null until set; nothing here checks them.
     */
    private String prepay_id;

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }
}
