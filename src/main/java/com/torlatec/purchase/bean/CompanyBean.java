/*
 * Carries a company's summary: its factory id, name, logo, region and main products, plus
 * returnable and guaranteed markers, all as plain strings behind getters and setters, with no
 * validation or conversion.
 */
package com.torlatec.purchase.bean;

public class CompanyBean {
    /**
     * All seven fields start null and stay null until set.
     */
    private String factory_id, company_name, company_logo, region, main_product, returnable, guaranteed;

    public String getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getMain_product() {
        return main_product;
    }

    public void setMain_product(String main_product) {
        this.main_product = main_product;
    }

    /**
     * returnable and guaranteed are kept as raw text; what their values mean is left to the code
     * that reads them.
     */
    public String getReturnable() {
        return returnable;
    }

    public void setReturnable(String returnable) {
        this.returnable = returnable;
    }

    public String getGuaranteed() {
        return guaranteed;
    }

    public void setGuaranteed(String guaranteed) {
        this.guaranteed = guaranteed;
    }
}
