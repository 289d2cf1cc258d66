/*
 * Same five string fields and accessors as Company, yet a separate type. Copying between the two
 * classes must go field by field through the getters and setters.
 */
package com.torlatec.purchase.bean;

public class Company2
{

    private String factory_name;
    private String factory_id;
    private String logo;
    private String region;
    private String main_product;

    public String getFactory_name()
    {
        return factory_name;
    }

    public String getFactory_id()
    {
        return factory_id;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getRegion()
    {
        return region;
    }

    public String getMain_product()
    {
        return main_product;
    }

    public void setFactory_name(String factory_name)
    {
        this.factory_name = factory_name;
    }

    public void setFactory_id(String factory_id)
    {
        this.factory_id = factory_id;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setMain_product(String main_product)
    {
        this.main_product = main_product;
    }
}
