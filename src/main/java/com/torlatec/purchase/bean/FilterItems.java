package com.torlatec.purchase.bean;

/**
 * 筛选条件的一个取值
 */
public class FilterItems extends FilterItemBean {
}
