/*
 * Downloads a message's attachment on one background thread that all instances share, and writes
 * the outcome into the message's database row. execute expects the message at index 0 and the
 * row's Uri at index 1. On success, the callback sets res_status to 1 and stores the new local
 * path. A failure sets res_status to 2, whether it is reported by the download callback or thrown
 * while starting the download.
 */
package com.galnovex.sns.im.core.manager.message;

import android.content.ContentValues;
import android.net.Uri;

import com.galnovex.sns.im.core.YYIMChat;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.message.MessageResDownloadTask;
import com.galnovex.sns.im.util.message.ResHttpCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 附件处理类
 *
 */

public class ResourceDownloadTask {

    private static final String TAG = ResourceDownloadTask.class.getSimpleName();
    /**
     * Static, so downloads from every instance queue up and run one at a time on the same thread.
     */
    private static ExecutorService service = Executors.newSingleThreadExecutor();

    public void execute(final Object... params) {
        service.submit(new Runnable() {
            @Override
            public void run() {

                // These casts run before the try block, so a wrong argument type throws inside the
                // task; since submit is used, the exception stays in the discarded Future and no
                // row is updated.
                final YYMessage entity = (YYMessage) params[0];
                final Uri dataUri = (Uri) params[1];

                YYMessageContent content = entity.getChatContent();

                ResHttpCallBack.ResDownloadCallBack resDownloadCallBack = new ResHttpCallBack.ResDownloadCallBack() {

                    @Override
                    public void onProgress(int rate, int total) {

                    }

                    @Override
                    public void onSuccess(String newDownloadFilePath) {

                        //新值
                        YYIMLogger.d("newDownloadFilePath:" + newDownloadFilePath);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("res_status", Integer.valueOf(1));
                        // The column is chosen from the message's type: type 8 stores the path in
                        // res_thumb_local, and any other type stores it in res_local.
                        if (entity.getType().intValue() == 8) {
                            contentValues.put("res_thumb_local", newDownloadFilePath);
                        } else {
                            contentValues.put("res_local", newDownloadFilePath);
                        }
                        // The update goes through dataUri, so the row that changes is the one the
                        // caller passed.
                        YYIMChatDBUtil.updateMessage(dataUri, contentValues);
                    }

                    @Override
                    public void onFailure(Request request, Throwable error) {

                        YYIMLogger.d(TAG, "资源下载失败!", error);
                        ContentValues contentValues = new ContentValues();
                        // Status 2 marks the row failed and leaves the path columns unchanged.
                        contentValues.put("res_status", Integer.valueOf(2));
                        YYIMChatDBUtil.updateMessage(dataUri, contentValues);
                    }
                };

                try {
                    MessageResDownloadTask downloadTask = new MessageResDownloadTask();
                    //下载缩略图
                    if (content.getType() == 8) {
                        // When the content type is 8, the fifth argument is 2; the else branch
                        // passes 0 with otherwise identical arguments.
                        downloadTask.downLoad(YYIMChat.getInstance().getAppContext(), content.getAttachId(), content.getFileExtension(), entity.getType().intValue(), 2, resDownloadCallBack);
                    }//下载文件
                    else {
                        downloadTask.downLoad(YYIMChat.getInstance().getAppContext(), content.getAttachId(), content.getFileExtension(), entity.getType().intValue(), 0, resDownloadCallBack);
                    }
                } catch (Exception e) {
                    // An exception thrown while starting the download gets the same status-2
                    // update as onFailure.
                    YYIMLogger.d(TAG, "资源下载失败!", e);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("res_status", Integer.valueOf(2));
                    YYIMChatDBUtil.updateMessage(dataUri, contentValues);
                }
            }
        });

    }
}
