/*
 * Full view of one order: its identifiers, consignee and delivery details, factory contact, a
 * message, its status, several event times, two amounts and a list of OrderProduct lines. Every
 * field is a String apart from the list, with plain getters and setters and no parsing. Any field
 * may be null because nothing sets a default.
 */
package com.torlatec.purchase.bean;

import java.util.List;

public class OrderDetailed
{

    private String order_id;
    /**
     * A separate identifier kept next to order_id. Both are plain strings, and nothing here links
     * or checks them.
     */
    private String order_sn;
    private String total_amount;
    /**
     * Timestamps here and below are stored as raw strings, so any ordering or formatting needs
     * parsing by the caller.
     */
    private String create_time;
    private String consignee;
    private String mobile;
    private String region;
    private String address;
    private String factory_id;
    private String factory_name;
    private String factory_tel;
    private String message;
    private String order_status;
    private String shipping_time;
    private String receipt_time;
    private String payment_time;
    /**
     * A flag held as text, not a boolean. Callers must compare its string content, and it may be
     * null.
     */
    private String is_changed;
    /**
     * Kept alongside total_amount, and both are strings. This class does not compute or compare
     * them.
     */
    private String original_amount;
    /**
     * The same list type Order uses. The reference is stored and returned as given.
     */
    private List<OrderProduct> list;

    public String getOrder_id()
    {
        return order_id;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getIs_changed() {
        return is_changed;
    }

    public void setIs_changed(String is_changed) {
        this.is_changed = is_changed;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public List<OrderProduct> getList() {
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

    public void setList(List<OrderProduct> list) {
        this.list = list;
    }

    public String getOrder_sn()
    {
        return order_sn;
    }

    public String getTotal_amount()
    {
        return total_amount;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public String getConsignee()
    {
        return consignee;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getRegion()
    {
        return region;
    }

    public String getAddress()
    {
        return address;
    }

    public String getFactory_name()
    {
        return factory_name;
    }

    public String getFactory_tel()
    {
        return factory_tel;
    }

    public String getMessage()
    {
        return message;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn)
    {
        this.order_sn = order_sn;
    }

    public void setTotal_amount(String total_amount)
    {
        this.total_amount = total_amount;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public void setConsignee(String consignee)
    {
        this.consignee = consignee;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setFactory_name(String factory_name)
    {
        this.factory_name = factory_name;
    }

    public void setFactory_tel(String factory_tel)
    {
        this.factory_tel = factory_tel;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }


}
