package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.OrderProductBean;

/**
 * 订单中的产品
 */
public class OrderProduct extends OrderProductBean {
}
