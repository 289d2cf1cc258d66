/*
 * Summary of one order: its ID, status, factory name, totals and a list of OrderProduct lines.
 * Amounts, quantities and the status are all strings, so callers must parse or compare text. The
 * list reference is stored and returned as given.
 */
package com.torlatec.purchase.bean;

import java.util.List;

public class Order
{

    private String order_id;
    private String order_status;
    private String factory_name;
    /**
     * Null until setList runs, so a caller should check it before iterating.
     */
    private List<OrderProduct> list;
    private String total_amount;
    private String total_quantity;

    public String getOrder_id()
    {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getFactory_name()
    {
        return factory_name;
    }

    public String getTotal_amount()
    {
        return total_amount;
    }


    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    public void setFactory_name(String factory_name)
    {
        this.factory_name = factory_name;
    }

    public void setTotal_amount(String total_amount)
    {
        this.total_amount = total_amount;
    }



    public List<OrderProduct> getList()
    {
        return list;
    }

    public void setList(List<OrderProduct> list)
    {
        this.list = list;
    }
}
