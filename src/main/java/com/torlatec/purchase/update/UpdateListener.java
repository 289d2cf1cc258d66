/*
 * Callbacks through which DownloadFile reports a finished or failed download.
 */
package com.torlatec.purchase.update;

/**
 * 更新文件回调
 */
public interface UpdateListener {
    void downloadSuccess(Object obj, int requestCode);

    void downloadError(Exception e, String msg, int requestCode);
}
