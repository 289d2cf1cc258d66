package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.SubmitOrderBean;

/**
 * 提交订单的返回
 */
public class SubmitOrder extends SubmitOrderBean {
}
