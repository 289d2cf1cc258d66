/*
 * Describes one filter with a display name, a selected value, a field name and its list of
 * FilterItems choices.
 */
package com.torlatec.purchase.model;

import java.util.ArrayList;

public class Filter {
	private String name;
	private String value;
	private String field_name;
	private ArrayList<FilterItems> items;
	
	public String getName() {
		return name;
	}
	public String getField_name() {
		return field_name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public ArrayList<FilterItems> getItems() {
		// Returns the stored list itself, so changes made by the caller appear in this filter; it
		// is null until setItems runs.
		return items;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setField_name(String field_name) {
		this.field_name = field_name;
	}
	public void setItems(ArrayList<FilterItems> items) {
		this.items = items;
	}
	
	
}
