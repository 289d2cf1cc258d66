/*
 * One order in a list: its id, factory, status, money figures, invoice and shipping codes, all
 * kept as Strings, plus the products it contains as a list of OrderProductBean. No arithmetic
 * happens here, so total_amount is whatever was set and is not derived from amount and
 * shipping_fee.
 */
package com.torlatec.purchase.bean;

import java.util.List;

/**
 * 订单列表项
 */
public class OrderBean {
    private String order_id;
    private String factory_name;
    private String order_status;
    /**
     * Money values are text; a caller that adds or compares them must parse them itself, and a
     * null or non-numeric value fails there, not here.
     */
    private String amount;
    private String shipping_fee;
    private String total_amount;
    private String invoice_no;
    private String shipping_code;
    /**
     * The list reference is stored and returned as is, so changes made through getList show in
     * this order; it stays null until setList is called.
     */
    private List<OrderProductBean> list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public List<OrderProductBean> getList() {
        return list;
    }

    public void setList(List<OrderProductBean> list) {
        this.list = list;
    }
}
