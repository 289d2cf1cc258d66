package com.torlatec.purchase.bean;

/**
 * 订单中的产品
 */
public class OrderProduct extends OrderProductBean {
}
