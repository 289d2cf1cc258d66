/*
 * Pairs a factory id with its freight fee, both strings, on top of FreightBean; the fee is neither
 * parsed nor checked here.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.FreightBean;

public class Freight extends FreightBean {
	private String factory_id;//厂商ID
	private String fee;//运费
	
	public String getFactory_id() {
		return factory_id;
	}
	public String getFee() {
		return fee;
	}
	public void setFactory_id(String factory_id) {
		this.factory_id = factory_id;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	
	
}
