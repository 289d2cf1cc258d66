/*
 * Holds one order summary as text: id, status, shipping code, invoice number, company name, goods
 * amount, shipping fee and total amount, plus its OrderProduct lines.
 */
package com.torlatec.purchase.model;

import java.util.List;

public class Order {
	private String order_id;
	private String order_status;
	private String shipping_code;
	/**
	 * The three money fields are set independently, and nothing here checks that total_amount
	 * equals amount plus shipping_fee, so callers must not assume it does.
	 */
	private String amount;
	private String shipping_fee;
	private String total_amount;
	private String company_name;
	private String invoice_no;
	/**
	 * Stored and returned by reference with no copy; it is null until setList is called.
	 */
	private List<OrderProduct> list;
	
	
	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getShipping_code() {
		return shipping_code;
	}
	
	public String getInvoice_no() {
		return invoice_no;
	}
	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}
	public void setShipping_code(String shipping_code) {
		this.shipping_code = shipping_code;
	}
	public String getAmount() {
		return amount;
	}
	public String getShipping_fee() {
		return shipping_fee;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public List<OrderProduct> getList() {
		return list;
	}
	public void setList(List<OrderProduct> list) {
		this.list = list;
	}
	
	
}
