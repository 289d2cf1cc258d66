package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.PictureBean;

/**
 * 产品图片
 */
public class Photo extends PictureBean {
}
