package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.CityBean;

/**
 * 区
 */
public class District extends CityBean {
}
