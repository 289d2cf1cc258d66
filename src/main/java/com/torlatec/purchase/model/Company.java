/*
 * Carries a factory's id, company name, logo, region and main product as strings on top of
 * CompanyBean, and each field is null until its setter runs.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.CompanyBean;

public class Company extends CompanyBean {
	/**
	 * The factory id is a string, so comparing it with other ids must use equals rather than ==.
	 */
	private String factory_id;
	private String company_name;
	private String company_logo;
	private String region;
	private String main_product;
	
	public String getFactory_id() {
		return factory_id;
	}
	public String getCompany_name() {
		return company_name;
	}
	public String getCompany_logo() {
		return company_logo;
	}
	
	public String getRegion() {
		return region;
	}
	
	public String getMain_product() {
		return main_product;
	}
	public void setFactory_id(String factory_id) {
		this.factory_id = factory_id;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setMain_product(String main_product) {
		this.main_product = main_product;
	}
	
	
}
