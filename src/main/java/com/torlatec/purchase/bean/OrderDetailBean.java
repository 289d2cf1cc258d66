/*
 * Carries one order's full detail: ids and serial number, amounts, buyer contact and address,
 * factory contact, status, the time of each step, shipping data and the list of ordered products.
 * Each field is a string or a list with a plain getter and setter, so no amount is parsed and no
 * status is checked here.
 */
package com.torlatec.purchase.bean;

import java.util.List;

public class OrderDetailBean {
    /**
     * All twenty-five scalar fields are strings that start null; money values such as
     * total_amount, original_amount, coupon_amount and shipping_fee are kept as text, so any sum
     * or comparison must parse them first.
     */
    private String order_id, order_sn, total_amount, create_time, consignee, mobile, region, address, factory_name, factory_tel,
            message, factory_id, order_status, receipt_time, sys_receipt_time, sys_refund_time, sys_close_time,
            shipping_fee, shipping_time, original_amount, is_changed, coupon_amount, invoice_no,shipping_code,payment_time;
    /**
     * The products in the order; null until setList is called.
     */
    private List<OrderProductBean> list;

    public String getOrder_id() {
        return order_id;
    }

    /**
     * payment_time, like create_time, shipping_time and receipt_time, holds whatever text was
     * supplied, with no date parsing.
     */
    public String getPayment_time() {
        return payment_time;
    }

    /**
     * is_changed comes back as raw text; which values it takes is decided wherever the bean is
     * filled.
     */
    public String getIs_changed() {
        return is_changed;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setIs_changed(String is_changed) {
        this.is_changed = is_changed;
    }

    /**
     * original_amount and total_amount are separate fields; nothing here computes one from the
     * other or from coupon_amount and shipping_fee.
     */
    public String getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    /**
     * The status is a string rather than an enum, so callers branch on it by comparing text.
     */
    public String getOrder_status() {
        return order_status;
    }

    public String getFactory_id() {
        return factory_id;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public List<OrderProductBean> getList() {
        return list;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public void setReceipt_time(String receipt_time) {
        this.receipt_time = receipt_time;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setList(List<OrderProductBean> list) {
        this.list = list;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public String getFactory_tel() {
        return factory_tel;
    }

    public String getMessage() {
        return message;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public void setFactory_tel(String factory_tel) {
        this.factory_tel = factory_tel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The three sys_ times (refund, close and receipt) are plain strings like the other times;
     * none is parsed or ordered here.
     */
    public String getSys_refund_time() {
        return sys_refund_time;
    }

    public void setSys_refund_time(String sys_refund_time) {
        this.sys_refund_time = sys_refund_time;
    }

    public String getSys_close_time() {
        return sys_close_time;
    }

    public void setSys_close_time(String sys_close_time) {
        this.sys_close_time = sys_close_time;
    }

    public String getSys_receipt_time() {
        return sys_receipt_time;
    }

    public void setSys_receipt_time(String sys_receipt_time) {
        this.sys_receipt_time = sys_receipt_time;
    }
}
