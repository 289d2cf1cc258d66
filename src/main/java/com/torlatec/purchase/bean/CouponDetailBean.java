/*
 * Holds one coupon as Strings; coupon_id can be set but has no getter, while name, amount, status
 * and validity_period are readable.
 */
package com.torlatec.purchase.bean;

/**
 * 优惠券
 */
public class CouponDetailBean {
    private String coupon_id;
    private String name;
    /**
     * Text, so it must be parsed before any arithmetic, and parsing fails on an empty value.
     */
    private String amount;
    private String status;
    /**
     * One string; nothing here splits it into start and end or checks it against the current time.
     */
    private String validity_period;

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }
}
