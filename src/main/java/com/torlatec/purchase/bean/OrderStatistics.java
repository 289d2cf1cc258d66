/*
 * Holds three order counts (pending payment, not delivered, not received) as strings, with plain
 * accessors. Callers must parse them before using them as numbers.
 */
package com.torlatec.purchase.bean;

public class OrderStatistics
{

    private String pending_payment;
    private String non_delivery;
    private String non_receive;

    public String getPending_payment()
    {
        return pending_payment;
    }

    public String getNon_delivery()
    {
        return non_delivery;
    }

    public String getNon_receive()
    {
        return non_receive;
    }

    public void setPending_payment(String pending_payment)
    {
        this.pending_payment = pending_payment;
    }

    public void setNon_delivery(String non_delivery)
    {
        this.non_delivery = non_delivery;
    }

    public void setNon_receive(String non_receive)
    {
        this.non_receive = non_receive;
    }
}
