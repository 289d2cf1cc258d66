/*
 * PhotoView subclass that adds only a Context constructor.
 */
package com.torlatec.purchase.custom;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

/**
 * 可缩放的图片：PhotoView 在预览页使用的名字。
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }
}
