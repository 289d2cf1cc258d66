package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.UnionPayBean;

/**
 * 银联支付
 */
public class UnionPay extends UnionPayBean {
	
	/**
	 * Package-private, so classes in this package can read or change tn without going through the
	 * accessors.
	 */
	String tn;

public String getTn() {
	return tn;
}

public void setTn(String tn) {
	this.tn = tn;
}
}
