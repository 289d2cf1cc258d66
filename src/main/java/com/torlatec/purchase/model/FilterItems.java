package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.FilterItemBean;

/**
 * 筛选条件的一个取值
 */
public class FilterItems extends FilterItemBean {
}
