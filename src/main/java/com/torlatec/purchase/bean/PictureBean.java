/*
 * A product picture as an id and a path, both Strings that stay null until set.
 */
package com.torlatec.purchase.bean;

/**
 * 产品图片
 */
public class PictureBean {
    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
