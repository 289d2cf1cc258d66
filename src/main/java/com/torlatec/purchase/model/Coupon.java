/*
 * Holds one coupon's id, name, amount, status and validity period, plus two fields for the user's
 * unused and used coupons, all kept as strings with no parsing.
 */
package com.torlatec.purchase.model;

public class Coupon {
//	coupon_id	string	优惠券id
//	name	string	优惠券名称
//	amount	string	优惠金额
//	status	string	用户是否领取该优惠券
//	validity_period	string	有效时间
//	not_used	string	用户未使用的优惠券
//	used	string	用户所有优惠券
	
	private String coupon_id;
	private String name;
	/**
	 * The amount is text, so any sum or comparison must parse it first, and a null or non-numeric
	 * value fails at that point.
	 */
	private String amount;
	/**
	 * Kept as the raw string; no set of allowed values is checked here.
	 */
	private String status;
	private String validity_period;
	private String not_used;
	private String used;
	
	
	
	public String getValidity_period() {
		return validity_period;
	}
	public void setValidity_period(String validity_period) {
		this.validity_period = validity_period;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public String getName() {
		return name;
	}
	public String getNot_used() {
		return not_used;
	}
	public String getUsed() {
		return used;
	}
	public void setNot_used(String not_used) {
		this.not_used = not_used;
	}
	public void setUsed(String used) {
		this.used = used;
	}
	public String getAmount() {
		return amount;
	}
	public String getStatus() {
		return status;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
