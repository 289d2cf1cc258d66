/*
 * Holds the path of a file returned after an upload, as a String.
 */
package com.torlatec.purchase.bean;

/**
 * 上传文件的返回
 */
public class UpLoadBean {
    private String file_path;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
