/*
 * Holds the fuller view of one company: the same id, logo, name, region and main product as
 * Company, plus address, phone and a collected flag. It extends neither Company nor any bean, so
 * the two types share no fields and values must be copied between them by hand.
 */
package com.torlatec.purchase.model;

public class CompanyDetailed {
	private String factory_id;
	private String company_logo;
	private String company_name;
	private String region;
	private String address;
	private String tel;
	private String main_product;
	/**
	 * The collected flag is a raw string, not a boolean; code reading it must compare its text,
	 * and null means it was never set.
	 */
	private String is_collected;
	
	public String getFactory_id() {
		return factory_id;
	}
	
	public String getCompany_logo() {
		return company_logo;
	}
	public String getCompany_name() {
		return company_name;
	}
	public String getRegion() {
		return region;
	}
	public String getAddress() {
		return address;
	}
	public String getTel() {
		return tel;
	}
	
	public String getMain_product() {
		return main_product;
	}
	public String getIs_collected() {
		return is_collected;
	}
	public void setFactory_id(String factory_id) {
		this.factory_id = factory_id;
	}
	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public void setMain_product(String main_product) {
		this.main_product = main_product;
	}
	public void setIs_collected(String is_collected) {
		this.is_collected = is_collected;
	}
	
	
}
