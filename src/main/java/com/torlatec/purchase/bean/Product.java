/*
 * List-level view of a product: ID, image path, name, price, region, an order count, a unit and a
 * wholesale minimum. All fields are strings with plain getters and setters. Numeric-looking fields
 * carry no parsing or validation, so the caller converts them.
 */
package com.torlatec.purchase.bean;

public class Product
{

    private String product_id;
    private String img_path;
    private String product_name;
    /**
     * The price is text, so any comparison or sum requires parsing, and a null or empty string
     * must be handled.
     */
    private String price;
    private String region;
    private String order_number;
    private String unit;
    /**
     * Also a string. Comparing it with a quantity needs the caller to parse both.
     */
    private String minimum_wholesale;

    public String getProduct_id()
    {
        return product_id;
    }

    public String getImg_path()
    {
        return img_path;
    }

    public String getProduct_name()
    {
        return product_name;
    }

    public String getPrice()
    {
        return price;
    }



    public void setProduct_id(String product_id)
    {
        this.product_id = product_id;
    }

    public void setImg_path(String img_path)
    {
        this.img_path = img_path;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getRegion()
    {
        return region;
    }

    public String getOrder_number()
    {
        return order_number;
    }

    public String getUnit()
    {
        return unit;
    }

    public String getMinimum_wholesale()
    {
        return minimum_wholesale;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setOrder_number(String order_number)
    {
        this.order_number = order_number;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public void setMinimum_wholesale(String minimum_wholesale)
    {
        this.minimum_wholesale = minimum_wholesale;
    }
}
