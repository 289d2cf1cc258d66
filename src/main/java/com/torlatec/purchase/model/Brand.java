package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.BrandBean;

/**
 * 品牌
 */
public class Brand extends BrandBean {
}
