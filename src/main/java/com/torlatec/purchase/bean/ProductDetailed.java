/*
 * Detail view of one product, combining product fields, factory fields, a collection flag and
 * three nested lists: gallery images, wholesale tiers and name/value parameters. Scalars are
 * strings with plain accessors. The lists are stored by reference and are null until set.
 */
package com.torlatec.purchase.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailed
{
    // 商品id
    private String product_id;
    // 商品名称
    private String product_name;
    // 商品类型id
    private String category_id;
    // 商品单位
    private String unit;
    // 商品价格
    private String price;
    // 库存
    private String inventories;
    // 公司id
    private String factory_id;
    // 公司图标地址
    private String logo;
    // 所在地
    private String region;
    // 公司名称
    private String factory_name;
    // 公司电话
    private String tel;
    /**
     * The collection flag is a String, not a boolean, so checks compare text and must allow for
     * null.
     */
    private String isCollect;

    public String getIsCollect() {
        return isCollect;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getUnit() {
        return unit;
    }

    public String getInventories() {
        return inventories;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setInventories(String inventories) {
        this.inventories = inventories;
    }

    private List<Gallery> galleries;
    /**
     * Typed as ArrayList rather than List, so only an ArrayList can be passed to setWholesales.
     */
    private ArrayList<Wholesale> wholesales;
    /**
     * The capitalised name differs from the other fields. The accessors getParams and setParams
     * still reach it.
     */
    private List<Param> Params;

    /**
     * A non-static inner class: it can only be built with an enclosing ProductDetailed instance,
     * as in detailed.new Param(). Both fields are public and mutable.
     */
    public class Param
    {
        public String name;
        public String value;
    }


    public String getProduct_id()
    {
        return product_id;
    }

    public String getProduct_name()
    {
        return product_name;
    }

    public String getPrice()
    {
        return price;
    }

    public String getFactory_id()
    {
        return factory_id;
    }

    public String getFactory_name()
    {
        return factory_name;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getRegion()
    {
        return region;
    }

    public String getTel()
    {
        return tel;
    }


    public List<Gallery> getGalleries()
    {
        return galleries;
    }

    public ArrayList<Wholesale> getWholesales()
    {
        return wholesales;
    }


    public List<Param> getParams()
    {
        return Params;
    }


    public void setProduct_id(String product_id)
    {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setFactory_id(String factory_id)
    {
        this.factory_id = factory_id;
    }


    public void setFactory_name(String factory_name)
    {
        this.factory_name = factory_name;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }


    public void setTel(String tel)
    {
        this.tel = tel;
    }



    public void setGalleries(List<Gallery> galleries)
    {
        this.galleries = galleries;
    }

    public void setWholesales(ArrayList<Wholesale> wholesales)
    {
        this.wholesales = wholesales;
    }

    /**
     * Stores the given list as is, so changes the caller makes afterwards show through getParams.
     */
    public void setParams(List<Param> params)
    {
        this.Params = params;
    }


}
