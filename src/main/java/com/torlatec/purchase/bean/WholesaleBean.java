/*
 * One wholesale price step: an id, min_num as the step's minimum, a name and a price, all Strings
 * stored exactly as set with plain getters and setters and no parsing.
 */
package com.torlatec.purchase.bean;

/**
 * 产品的批发价格阶梯
 */
public class WholesaleBean {
    private String id;
    private String min_num;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMin_num() {
        return min_num;
    }

    public void setMin_num(String min_num) {
        this.min_num = min_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
