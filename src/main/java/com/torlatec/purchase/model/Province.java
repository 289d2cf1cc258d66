package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.CityBean;

/**
 * 省
 */
public class Province extends CityBean {
}
