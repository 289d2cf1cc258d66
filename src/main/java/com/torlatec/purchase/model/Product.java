/*
 * Holds one product list entry on top of ProductBean: id, image path, name, price, wholesale id,
 * factory id and minimum number, all as strings. It has the same fields as RecommendProduct but a
 * different base, so values must be copied between the two field by field.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.ProductBean;

public class Product extends ProductBean {
	private String product_id;
	private String product_path;
	private String product_name;
	/**
	 * The price is text, so it must be parsed before any arithmetic, and it is null if never set.
	 */
	private String price;
	private String wholesale_id;
	private String factory_id;
	/**
	 * Stored as given and never checked against any quantity here.
	 */
	private String min_num;
	
	public String getProduct_id() {
		return product_id;
	}
	public String getProduct_path() {
		return product_path;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getPrice() {
		return price;
	}
	
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setProduct_path(String product_path) {
		this.product_path = product_path;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getWholesale_id() {
		return wholesale_id;
	}
	public String getFactory_id() {
		return factory_id;
	}
	public void setWholesale_id(String wholesale_id) {
		this.wholesale_id = wholesale_id;
	}
	public void setFactory_id(String factory_id) {
		this.factory_id = factory_id;
	}
	public String getMin_num() {
		return min_num;
	}
	public void setMin_num(String min_num) {
		this.min_num = min_num;
	}
	
	
}
