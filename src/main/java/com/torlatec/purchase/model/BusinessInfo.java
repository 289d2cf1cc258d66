/*
 * Groups one factory's share of a purchase: its id, name, phone, freight, a list of ProductInfo
 * lines, and a total quantity and amount, all as strings. It is Serializable, so it can be written
 * out in serialized form together with its ProductInfo items, which are Serializable as well.
 */
package com.torlatec.purchase.model;

import java.io.Serializable;
import java.util.List;

public class BusinessInfo implements Serializable{
	private static final long serialVersionUID =1L;
	private String factory_id;
	private String freight;
	private String factory_name;
	private String factory_tel;
	/**
	 * Stored and returned as the same list reference with no copy, so changes made through getList
	 * show up here.
	 */
	private List<ProductInfo> list;
	
	/**
	 * Kept exactly as set; nothing here sums the list, so these totals can disagree with the list
	 * if the two are set separately.
	 */
	private String total_quantity;
	private String amount;
	

	public String getFactory_id() {
		return factory_id;
	}
	public void setFactory_id(String factory_id) {
		this.factory_id = factory_id;
	}
	public String getFactory_name() {
		return factory_name;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getFactory_tel() {
		return factory_tel;
	}
	public List<ProductInfo> getList() {
		return list;
	}
	public void setFactory_name(String factory_name) {
		this.factory_name = factory_name;
	}
	public void setFactory_tel(String factory_tel) {
		this.factory_tel = factory_tel;
	}
	public void setList(List<ProductInfo> list) {
		this.list = list;
	}
	public String getTotal_quantity() {
		return total_quantity;
	}
	public String getAmount() {
		return amount;
	}
	public void setTotal_quantity(String total_quantity) {
		this.total_quantity = total_quantity;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
