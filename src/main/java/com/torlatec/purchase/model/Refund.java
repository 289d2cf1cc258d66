/*
 * Holds one refund request with its id, return-goods flag, reason, amount, creation time, status
 * and refusal reason, all as strings stored exactly as set.
 */
package com.torlatec.purchase.model;

public class Refund {
//	refund_id	string	退款申请ID
//	return_goods	string	是否需要退货
//	refund_reason	string	退款理由
//	amount	string	退款金额
//	create_time	string	申请时间
//	status	string	退款状态
//	refuse_reason	string	拒绝退款理由
	
	private String refund_id;
	/**
	 * The return-goods flag is text, not a boolean; compare its value and treat null as unset.
	 */
	private String return_goods;
	private String refund_reason;
	/**
	 * The amount is never parsed here, so callers must handle null or non-numeric text before
	 * doing arithmetic.
	 */
	private String amount;
	private String create_time;
	private String status;
	/**
	 * Nothing ties this field to status; it can be set or null whatever status holds.
	 */
	private String refuse_reason;
	
	public String getRefund_id() {
		return refund_id;
	}
	public String getReturn_goods() {
		return return_goods;
	}
	public String getRefund_reason() {
		return refund_reason;
	}
	public String getAmount() {
		return amount;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getStatus() {
		return status;
	}
	public String getRefuse_reason() {
		return refuse_reason;
	}
	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}
	public void setReturn_goods(String return_goods) {
		this.return_goods = return_goods;
	}
	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setRefuse_reason(String refuse_reason) {
		this.refuse_reason = refuse_reason;
	}
	
	
}
