/*
 * Holds five counters as strings on top of StatisticsBean: products, factories, and orders that
 * are pending payment, not yet delivered or not yet received.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.StatisticsBean;

public class Statistics extends StatisticsBean {
	/**
	 * Each counter starts as "0", so a new object reports zero instead of null; passing null to a
	 * setter replaces that default, and the getter then returns null.
	 */
	private String product_count="0";
	private String factory_count="0";
	private String pending_payment="0";
	private String non_delivery="0";
	private String non_receive="0";
	
	public String getProduct_count() {
		return product_count;
	}
	public String getFactory_count() {
		return factory_count;
	}
	public String getPending_payment() {
		return pending_payment;
	}
	public String getNon_delivery() {
		return non_delivery;
	}
	public String getNon_receive() {
		return non_receive;
	}
	public void setProduct_count(String product_count) {
		this.product_count = product_count;
	}
	public void setFactory_count(String factory_count) {
		this.factory_count = factory_count;
	}
	public void setPending_payment(String pending_payment) {
		this.pending_payment = pending_payment;
	}
	public void setNon_delivery(String non_delivery) {
		this.non_delivery = non_delivery;
	}
	public void setNon_receive(String non_receive) {
		this.non_receive = non_receive;
	}
	
	
	
}
