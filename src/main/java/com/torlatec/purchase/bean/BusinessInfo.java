/*
 * Groups a factory's ID, name and phone with a total amount, a total quantity and a list of
 * ProductInfo, all read and written through plain accessors. It implements Serializable, so any
 * nested ProductInfo must serialize as well, and that class does.
 */
package com.torlatec.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessInfo implements Serializable
{
    /**
     * Fixed stream version. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;


    /**
     * The amount and the quantity are kept as strings, so the caller must parse them before doing
     * any arithmetic.
     */
    private String amount;
    private String factory_id;
    private String factory_name;
    private String factory_tel;
    private String total_quantity;
    private List<ProductInfo> list;

    public String getFactory_id()
    {
        return factory_id;
    }

    public void setFactory_id(String factory_id)
    {
        this.factory_id = factory_id;
    }

    public String getFactory_name()
    {
        return factory_name;
    }

    public String getFactory_tel()
    {
        return factory_tel;
    }

    public List<ProductInfo> getList()
    {
        return list;
    }

    public void setFactory_name(String factory_name)
    {
        this.factory_name = factory_name;
    }

    public void setFactory_tel(String factory_tel)
    {
        this.factory_tel = factory_tel;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getList.
     */
    public void setList(List<ProductInfo> list)
    {
        this.list = list;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
