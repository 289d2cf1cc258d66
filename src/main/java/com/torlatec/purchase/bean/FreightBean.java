/*
 * Pairs a factory id with its freight fee, both kept as strings without parsing.
 */
package com.torlatec.purchase.bean;

public class FreightBean {
    private String factory_id, fee;

    public String getFactory_id() {
        return factory_id;
    }

    public String getFee() {
        return fee;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
