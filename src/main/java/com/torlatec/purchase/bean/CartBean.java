/*
 * Groups one factory's cart products with that factory's totals, all as Strings. Being
 * Serializable, it can be passed whole in a Bundle. For that to work, every field, the
 * CartProductBean list included, must itself be serializable.
 */
package com.torlatec.purchase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中一个厂商及其产品, 结算时随Bundle传递
 */
public class CartBean implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable while the fields stay compatible; change it
     * only for incompatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String factory_id;
    private String factory_name;
    private String factory_tel;
    /**
     * Totals are stored as given, not computed from the list, so they can disagree with the
     * products until the caller updates them.
     */
    private String total_quantity;
    private String amount;
    private String freight;
    /**
     * Must be a serializable List such as ArrayList, or serializing the bean fails.
     */
    private List<CartProductBean> list;

    public String getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getFactory_tel() {
        return factory_tel;
    }

    public void setFactory_tel(String factory_tel) {
        this.factory_tel = factory_tel;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public List<CartProductBean> getList() {
        return list;
    }

    public void setList(List<CartProductBean> list) {
        this.list = list;
    }
}
