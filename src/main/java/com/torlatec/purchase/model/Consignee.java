package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.AddressBean;

/**
 * 收货地址
 */
public class Consignee extends AddressBean {
}
