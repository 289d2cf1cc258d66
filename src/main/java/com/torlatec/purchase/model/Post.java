package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.PostBean;

/**
 * 提交类请求的返回值
 */
public class Post extends PostBean {
}
