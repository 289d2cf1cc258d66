/*
 * Sends and resends chat messages through one daemon worker thread that belongs to a process-wide
 * instance. send and resend wrap their arguments in a SendMessage or ResendMessage task and offer
 * it to a bounded queue. The worker blocks on take, runs the tasks one by one in queue order, and
 * logs any RuntimeException so that one failing task does not end the loop. Each task picks a
 * MessageSender subclass from the message type through createMessageSender and hands the work to
 * it. getInstance starts the worker when it creates the manager, and shunDown stops it so the next
 * getInstance call builds and starts a new one.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.manager.message.sender.CommMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.MessageSender;
import com.galnovex.sns.im.core.manager.message.sender.common.CustomMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.common.ShareMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.common.TextMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.common.VoipMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.media.AudioMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.media.FileMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.media.ImageMessageSender;
import com.galnovex.sns.im.core.manager.message.sender.media.LocationMessageSender;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.log.YYIMLogger;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 消息发送管理者
 */
public class MessageSendManage {

    /**
     * Log tag used by every log line this class writes.
     */
    public static final String TAG = MessageSendManage.class.getSimpleName();

    // 100个队列
    public static final int MAX_UPLOAD_SIZE = 100;

    /**
     * 本地消息发送
     */
    private ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(MAX_UPLOAD_SIZE);

    /**
     * Only shunDown sets this, and nothing resets it; volatile so the worker thread sees the
     * change without locking.
     */
    private volatile boolean done = false;

    /**
     * Created under the synchronized getInstance; shunDown sets it back to null.
     */
    private static MessageSendManage instance;

    /**
     * The thread passes itself in, and executeUpload keeps looping only while executeThread still
     * refers to that same thread.
     */
    private Thread executeThread = new Thread("MessageSendManage") {
        public void run() {
            executeUpload(this);
        }
    };

    private MessageSendManage() {
        // Daemon, so a worker still blocked on the queue does not keep the JVM from exiting.
        executeThread.setDaemon(true);
    }

    /**
     * Creates and starts a manager on first use and after each shunDown; later calls return the
     * same running object.
     */
    public static synchronized MessageSendManage getInstance() {
        if (instance == null) {
            instance = new MessageSendManage();
            instance.startUp();
        }
        return instance;
    }

    /**
     *
     * 发送消息
     *
     */
    public void send(String id, YYMessageContent content, String chatType, YYIMCallBack ymCallBack) {
        // A caller holding a stopped manager is sent on to the current instance, which getInstance
        // creates and starts if needed, so the message still reaches a live worker.
        if (isShunDown()) {
            getInstance().send(id, content, chatType, ymCallBack);
            return;
        }
        // Only queues the task; the sender runs later on the worker thread.
        addRunnable(new SendMessage(id, content, chatType, ymCallBack));
    }

    /**
     *
     * 重新发送消息
     *
     */
    public void resend(YYMessage yyMessage) {

        if (isShunDown()) {
            getInstance().resend(yyMessage);
            return;
        }
        addRunnable(new ResendMessage(yyMessage));
    }

    /**
     * 执行队列
     */
    public boolean addRunnable(Runnable runnable) {

        // offer returns false at once instead of blocking when 100 tasks are already waiting, so
        // the 101st pending message is dropped after logging and its ymCallBack is never called.
        if (!queue.offer(runnable)) {
            YYIMLogger.d(TAG, "消息到达最大限制数量" + MAX_UPLOAD_SIZE);
            return false;
        }
        return true;
    }

    /**
     * 关闭队列
     */
    public void shunDown() {
        // Clears the singleton so getInstance() builds a new manager. This object's worker is
        // interrupted and leaves its loop at its next check of done.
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
        // A Thread can be started only once, so a second startUp on the same manager throws
        // IllegalThreadStateException; getInstance already calls it.
        executeThread.start();
    }

    private void executeUpload(Thread thisThread) {
        while (!done && executeThread == thisThread) {
            // nextUpload returns null after an interrupt or once done is set, so the null check
            // skips running and the loop tests its condition again.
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
            // Blocks until a task arrives; the interrupt from shunDown wakes it with
            // InterruptedException.
            upload = queue.take();
        } catch (InterruptedException e) {
            // The interrupt is logged and not rethrown, which leaves upload null.
            YYIMLogger.d(TAG, e);
        }
        return upload;
    }

    /**
     * Holds the send arguments until the worker runs them; chatGroupId receives the id passed to
     * send.
     */
    private class SendMessage implements Runnable {

        private final String chatGroupId;
        private final YYMessageContent content;
        private final String chatType;
        private final YYIMCallBack ymCallBack;

        public SendMessage(String chatGroupId, YYMessageContent content, String chatType, YYIMCallBack ymCallBack) {
            this.chatGroupId = chatGroupId;
            this.content = content;
            this.chatType = chatType;
            this.ymCallBack = ymCallBack;
        }

        @Override
        public void run() {

            // A new sender is made for each task, so state held in a sender, such as the built
            // message, is not shared between messages.
            MessageSender messageSender = createMessageSender(content.getType());
            messageSender.send(chatGroupId, content, chatType, ymCallBack);
        }
    }

    private class ResendMessage implements Runnable {

        private final YYMessage yyMessage;

        public ResendMessage(YYMessage yyMessage) {
            this.yyMessage = yyMessage;
        }

        @Override
        public void run() {
            // A resend picks its sender from the stored message's type.
            MessageSender messageSender = createMessageSender(yyMessage.getType());
            messageSender.resend(yyMessage);
        }
    }

    /**
     * 获取MessageSender
     */
    public static MessageSender createMessageSender(int MessageContentType) {
        // Maps a type code to its sender; for example, 64 yields AudioMessageSender, and any code
        // not listed, such as 16, falls back to CommMessageSender.
        switch (MessageContentType) {
            case 2:
                return new TextMessageSender();
            case 4:
                return new FileMessageSender();
            case 8:
                return new ImageMessageSender();
            case 64:
                return new AudioMessageSender();
            case 128:
                return new LocationMessageSender();
            case 256:
                return new ShareMessageSender();
            case 512:
                return new CustomMessageSender();
            case 2048:
                return new VoipMessageSender();
            default:
                return new CommMessageSender();
        }

    }

}
