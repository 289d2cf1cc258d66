/*
 * Extends the set of factory fields with an address, a phone and a collection flag, all stored as
 * strings with plain accessors. Every field starts null until its setter runs.
 */
package com.torlatec.purchase.bean;

public class CompanyDetailed
{

    private String factory_id;
    private String factory_name;
    private String logo;
    private String region;
    private String address;
    private String tel;
    /**
     * The flag is kept as a String, not a boolean, so a check must compare its text, and it may be
     * null.
     */
    private String isCollect;
    private String main_product;

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getFactory_id()
    {
        return factory_id;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getFactory_name()
    {
        return factory_name;
    }

    public String getRegion()
    {
        return region;
    }

    public String getAddress()
    {
        return address;
    }


    public String getTel()
    {
        return tel;
    }


    public String getMain_product()
    {
        return main_product;
    }


    public void setFactory_id(String factory_id)
    {
        this.factory_id = factory_id;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setFactory_name(String factory_name)
    {
        this.factory_name = factory_name;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }


    public void setTel(String tel)
    {
        this.tel = tel;
    }


    public void setMain_product(String main_product)
    {
        this.main_product = main_product;
    }
}
