/*
 * Holds a shop's profile: company and shop names, service name, region and region id, address,
 * contact, phone and mobile, shop id, logo, area, main service, employee count, age, shop number,
 * business licence and face image, all as strings. It has no base class and no link to Company or
 * CompanyDetailed, so matching data must be copied across by hand. Every field is null until its
 * setter runs, and nothing is checked or parsed.
 */
package com.torlatec.purchase.model;

public class ShopInfo {

	private String company_name;
	private String shop_name;
	private String service_name;
	/**
	 * The region text and region id are set separately and never kept in step here, so updating
	 * one leaves the other unchanged.
	 */
	private String region;
	private String region_id;
	private String address;
	private String contact;
	private String tel;
	private String mobile;
	private String shop_id;
	private String shop_logo;
	private String shop_area;
	private String main_service;
	/**
	 * Counts and sizes such as employees, age, area and shop number are strings, so they must be
	 * parsed before they are compared or summed.
	 */
	private String employee_num;
	private String shop_age;
	private String shop_num;
	/**
	 * Stored as given; the class does not say whether these hold paths, links or other text.
	 */
	private String business_licence;
	private String shop_face;
	
	
	
	public String getCompany_name() {
		return company_name;
	}
	public String getShop_name() {
		return shop_name;
	}
	
	public String getService_name() {
		return service_name;
	}
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	public String getRegion() {
		return region;
	}
	public String getRegion_id() {
		return region_id;
	}
	public String getAddress() {
		return address;
	}
	public String getContact() {
		return contact;
	}
	public String getTel() {
		return tel;
	}
	public String getMobile() {
		return mobile;
	}
	public String getShop_id() {
		return shop_id;
	}
	public String getShop_logo() {
		return shop_logo;
	}
	public String getShop_area() {
		return shop_area;
	}
	public String getMain_service() {
		return main_service;
	}
	public String getEmployee_num() {
		return employee_num;
	}
	public String getShop_age() {
		return shop_age;
	}
	public String getShop_num() {
		return shop_num;
	}
	public String getBusiness_licence() {
		return business_licence;
	}
	public String getShop_face() {
		return shop_face;
	}
	
	
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}
	public void setShop_area(String shop_area) {
		this.shop_area = shop_area;
	}
	public void setMain_service(String main_service) {
		this.main_service = main_service;
	}
	public void setEmployee_num(String employee_num) {
		this.employee_num = employee_num;
	}
	public void setShop_age(String shop_age) {
		this.shop_age = shop_age;
	}
	public void setShop_num(String shop_num) {
		this.shop_num = shop_num;
	}
	public void setBusiness_licence(String business_licence) {
		this.business_licence = business_licence;
	}
	public void setShop_face(String shop_face) {
		this.shop_face = shop_face;
	}
	
	
}
