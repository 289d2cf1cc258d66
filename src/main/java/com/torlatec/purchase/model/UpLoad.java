package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.UpLoadBean;

/**
 * 上传文件的返回
 */
public class UpLoad extends UpLoadBean {
}
