package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.WholesaleBean;

/**
 * 产品的批发价格阶梯
 */
public class Wholesale extends WholesaleBean {
}
