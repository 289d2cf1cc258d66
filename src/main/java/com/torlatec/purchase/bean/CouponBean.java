/*
 * Groups coupon counts by state (unused, used and overdue) together with a list of coupon details.
 */
package com.torlatec.purchase.bean;

import java.util.List;

public class CouponBean {
    /**
     * The counts are strings, and nothing checks them against the size of list.
     */
    private String not_used,used,overdue;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<CouponDetailBean> list;

    public String getNot_used() {
        return not_used;
    }

    public void setNot_used(String not_used) {
        this.not_used = not_used;
    }

    public String getUsed() {
        return used;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public List<CouponDetailBean> getList() {
        return list;
    }

    public void setList(List<CouponDetailBean> list) {
        this.list = list;
    }
}
