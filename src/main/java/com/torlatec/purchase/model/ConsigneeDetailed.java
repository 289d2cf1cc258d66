package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.AddressDetailBean;

/**
 * 收货地址详情
 */
public class ConsigneeDetailed extends AddressDetailBean {
}
