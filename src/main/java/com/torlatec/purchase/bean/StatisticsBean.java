/*
 * Holds five counters as Strings with plain getters and setters; nothing here parses, sums or
 * defaults them, so each may be null until set.
 */
package com.torlatec.purchase.bean;

public class StatisticsBean {
    private String product_count;
    private String factory_count;
    /**
     * pending_payment, non_delivery and non_receive are independent fields; the class keeps no
     * total across them, and callers must parse each one before doing arithmetic.
     */
    private String pending_payment;
    private String non_delivery;
    private String non_receive;

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getFactory_count() {
        return factory_count;
    }

    public void setFactory_count(String factory_count) {
        this.factory_count = factory_count;
    }

    public String getPending_payment() {
        return pending_payment;
    }

    public void setPending_payment(String pending_payment) {
        this.pending_payment = pending_payment;
    }

    public String getNon_delivery() {
        return non_delivery;
    }

    public void setNon_delivery(String non_delivery) {
        this.non_delivery = non_delivery;
    }

    public String getNon_receive() {
        return non_receive;
    }

    public void setNon_receive(String non_receive) {
        this.non_receive = non_receive;
    }
}
