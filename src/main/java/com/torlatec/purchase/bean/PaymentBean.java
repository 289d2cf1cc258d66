/*
 * Payment details for an order: the order number, the total fee, a subject and a body, all Strings
 * with plain accessors. The fee is text, so it is passed on exactly as set and never parsed here.
 */
package com.torlatec.purchase.bean;

/**
 * 订单支付信息
 */
public class PaymentBean {
    private String order_sn;
    private String total_fee;
    private String subject;
    private String body;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
