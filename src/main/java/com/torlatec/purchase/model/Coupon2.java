/*
 * Holds a coupon's id, amount, condition and expiry time as strings. It shares no type with
 * Coupon, so one cannot stand in for the other.
 */
package com.torlatec.purchase.model;

public class Coupon2 {
	
	
	
	private String coupon_id;
	private String amount;
	private String condition;
	private String expire_time;
	
	public String getCoupon_id() {
		return coupon_id;
	}
	public String getAmount() {
		return amount;
	}
	public String getCondition() {
		return condition;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	
	
}
