/*
 * Holds two reason strings, one for closing and one for refunding, with plain accessors. Both are
 * null until set.
 */
package com.torlatec.purchase.bean;

public class Reason
{

    private String close_reason;
    private String refund_reason;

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
