/*
 * Uploads a message's local attachment file on one daemon worker thread behind a bounded queue of
 * 100 tasks, with the same start, take-and-run and shutdown cycle as MessageSendManage. upload
 * wraps the message and its callback in a MessageUpload task. When the worker runs that task, it
 * passes the file, the target id and two flags to a shared MessageResUploadTask. The resulting
 * URL, or an error code, comes back through the caller's callback.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.message.MessageResUploadTask;
import com.galnovex.sns.im.util.message.ResHttpCallBack;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 附件，图片处理类
 */

public class MessageUploadManage {

    public static final String TAG = MessageUploadManage.class.getSimpleName();

    public static final int MAX_UPLOAD_SIZE = 100;

    /**
     * 本地消息发送
     */
    private ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(MAX_UPLOAD_SIZE);

    private volatile boolean done = false;

    private static MessageUploadManage instance;

    /**
     * Created once per manager and reused by every task that this manager's worker runs.
     */
    private MessageResUploadTask resUploadTask;

    private Thread executeThread = new Thread("MessageUploadManage") {
        public void run() {
            executeUpload(this);
        }
    };

    private MessageUploadManage() {
        this.resUploadTask = new MessageResUploadTask();
        executeThread.setDaemon(true);
    }

    public static synchronized MessageUploadManage getInstance() {
        if (instance == null) {
            instance = new MessageUploadManage();
            instance.startUp();
        }
        return instance;
    }

    /**
     *
     * 上传文件
     *
     */
    public void upload(YYMessage yyMessage, YYIMCallBack<String> yyimCallBack) {
        // No shutdown check is made here, and the boolean from addRunnable is discarded, so the
        // caller is never told if the task was dropped because the queue was full.
        addRunnable(new MessageUpload(yyMessage, yyimCallBack));
    }

    /**
     * 执行队列
     */
    public boolean addRunnable(Runnable runnable) {

        // offer does not block; when 100 tasks are waiting, the new one is logged and discarded.
        if (!queue.offer(runnable)) {
            YYIMLogger.d(TAG, "消息到达最大限制数量" + MAX_UPLOAD_SIZE);
            return false;
        }
        return true;
    }

    /**
     * 正常关闭 队列
     */
    public void shunDown() {
        // The flag is set before the interrupt, so the woken worker finds done set and leaves its
        // loop.
        done = true;
        instance = null;
        executeThread.interrupt();
    }

    /**
     * 队列是否关闭
     */
    public boolean isShunDown() {
        return done;
    }

    /**
     * 开启队列
     */
    public void startUp() {
        executeThread.start();
    }

    private void executeUpload(Thread thisThread) {
        while (!done && executeThread == thisThread) {
            Runnable upload = nextUpload();
            if (upload != null) {
                try {
                    upload.run();
                } catch (RuntimeException e) {
                    YYIMLogger.d(TAG, e);
                }
            }
        }
    }

    private Runnable nextUpload() {
        if (done) {
            return null;
        }
        Runnable upload = null;
        try {
            // Blocks until a task is queued or the worker is interrupted.
            upload = queue.take();
        } catch (InterruptedException e) {
            YYIMLogger.d(TAG, e);
        }
        return upload;
    }

    private class MessageUpload implements Runnable {

        YYMessage yyMessage;
        YYIMCallBack<String> yyimCallBack;

        public MessageUpload(YYMessage yyMessage, YYIMCallBack yyimCallBack) {
            this.yyMessage = yyMessage;
            this.yyimCallBack = yyimCallBack;
        }

        @Override
        public void run() {

            final YYMessageContent content = yyMessage.getChatContent();
            String filePath = yyMessage.getRes_local();
            String chatGroupId = yyMessage.getToId();
            // getRes_local supplies the path; a null path makes the File constructor throw
            // NullPointerException, which the worker loop logs without calling the callback.
            File f = new File(filePath);
            // The two flags are true when the content's original value is 0 and when the message
            // type equals 8; the outcome is reported only through the callback object below.
            resUploadTask.upload(f, chatGroupId, "", content.getOriginal() == 0, yyMessage.getType().equals(Integer.valueOf(8)), yyMessage.isGroupChat(), new ResHttpCallBack.ResUploadCallBack() {

                // Progress updates are ignored.
                @Override
                public void onProgress(int rate, int total) {

                }

                @Override
                public void onSuccess(String url) {
                    if (yyimCallBack != null) {
                        // The uploaded URL is passed to the caller unchanged.
                        yyimCallBack.onSuccess(url);
                    }
                }

                @Override
                public void onFailure(Request request, Throwable error) {
                    if (yyimCallBack != null) {
                        // Every failure is reported as code 2001; the request and the error are
                        // not passed on.
                        yyimCallBack.onError(2001, "上传失败");
                    }
                }
            });
        }
    }
}
