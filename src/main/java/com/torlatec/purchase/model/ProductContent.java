/*
 * Pairs a product id with its content text; both are null until set, and nothing here checks or
 * changes the content.
 */
package com.torlatec.purchase.model;

public class ProductContent {
	private String product_id;
	private String content;
	
	public String getProduct_id() {
		return product_id;
	}
	public String getContent() {
		return content;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
