/*
 * Holds one product line as used with a cart: product id, name, logo, price, count, cart id,
 * minimum, inventories, wholesale and unit, all as strings. It is Serializable so it can travel
 * inside BusinessInfo lists when those are serialized.
 */
package com.torlatec.purchase.model;

import java.io.Serializable;

public class ProductInfo implements Serializable{
	/**
	 * Changing this value makes earlier serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID =2L;
	private String product_id;
	private String product_name;
	private String product_logo;
	private String product_price;
	/**
	 * The count is a string and is never checked against minimum or inventories; any quantity rule
	 * must be enforced by the caller after parsing all three values.
	 */
	private String product_num;
	
	private String cart_id;
	private String minimum;
	private String inventories;
	  private String wholesale;
	  private String unit;
	  
	  
	  
	  
	public String getCart_id() {
		return cart_id;
	}
	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getMinimum() {
		return minimum;
	}
	public void setMinimum(String minimum) {
		this.minimum = minimum;
	}
	public String getProduct_id() {
		return product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getProduct_logo() {
		return product_logo;
	}
	public String getProduct_price() {
		return product_price;
	}
	public String getProduct_num() {
		return product_num;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_logo(String product_logo) {
		this.product_logo = product_logo;
	}
	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}
	public void setProduct_num(String product_num) {
		this.product_num = product_num;
	}
	
	
	public String getWholesale() {
		return wholesale;
	}
	public void setWholesale(String wholesale) {
		this.wholesale = wholesale;
	}
	public String getInventories() {
		return inventories;
	}
	public void setInventories(String inventories) {
		this.inventories = inventories;
	}

	
	
}
