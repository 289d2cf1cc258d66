/*
 * Holds an order's refund reason and close reason as two independent strings, each with its own
 * getter and setter.
 */
package com.torlatec.purchase.bean;

public class OrderReasonBean {
    private String refund_reason, close_reason;

    public String getClose_reason() {
        return close_reason;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setClose_reason(String close_reason) {
        this.close_reason = close_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }
}
