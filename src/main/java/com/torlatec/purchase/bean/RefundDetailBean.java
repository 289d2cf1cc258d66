/*
 * Details of one refund: whether goods are returned, why, the amount, when it was created, its
 * status and a refusal reason, each a String stored as set with no conversion.
 */
package com.torlatec.purchase.bean;

/**
 * 退款详情
 */
public class RefundDetailBean {
    private String refund_id;
    private String return_goods;
    /**
     * refund_reason holds the reason given for the refund, while refuse_reason below holds the
     * reason for refusing it; the two have separate accessors and must not be mixed up.
     */
    private String refund_reason;
    private String amount;
    private String create_time;
    /**
     * Status is kept as raw text without any mapping, so code that displays it has to know the
     * possible values itself.
     */
    private String status;
    private String refuse_reason;

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getReturn_goods() {
        return return_goods;
    }

    public void setReturn_goods(String return_goods) {
        this.return_goods = return_goods;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }
}
