package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.CityBean;

/**
 * 市
 */
public class City extends CityBean {
}
