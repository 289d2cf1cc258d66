/*
 * Holds one shipment tracking entry, a dateline string and its context text, both null until set.
 */
package com.torlatec.purchase.model;

public class Shipments {
	private String dateline;
	private String context;
	
	public String getContext() {
		return context;
	}
	public String getDateline() {
		return dateline;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	
	
}
