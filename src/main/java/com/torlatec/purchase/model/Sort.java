/*
 * Holds one category entry with an id, an image path and a name, all strings that stay null until
 * set.
 */
package com.torlatec.purchase.model;

public class Sort {
	private String sort_id;
	private String sort_path;
	private String sort_name;
	
	public String getSort_id() {
		return sort_id;
	}
	public String getSort_path() {
		return sort_path;
	}
	public String getSort_name() {
		return sort_name;
	}
	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}
	public void setSort_path(String sort_path) {
		this.sort_path = sort_path;
	}
	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}
	
	
}
