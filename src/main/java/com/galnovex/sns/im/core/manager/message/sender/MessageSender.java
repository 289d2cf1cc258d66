/*
 * Base class for the per-type message senders. send has the subclass build the message, checks it,
 * then has the subclass process it; resend checks a stored message and passes it to the subclass's
 * resend step. sendMessage, open to subclasses, turns the stored message into a protocol packet,
 * sends it on the current connection and waits for the result. On success it calls the stored
 * callback; on failure it marks the message failed in the database.
 */
package com.galnovex.sns.im.core.manager.message.sender;

import android.text.TextUtils;

import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.exception.YYIMMessageException;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket;

/**
 * 消息发送基类
 */
public abstract class MessageSender {

    public static final String TAG = MessageSender.class.getSimpleName();

    /**
     * Set by resend or setMessage; check and sendMessage read it, so it must be set before either
     * runs.
     */
    private YYMessage message;
    private YYIMCallBack yyimCallBack;

    public YYMessage getMessage() {
        return message;
    }

    public void setMessage(YYMessage message) {
        this.message = message;
    }

    public YYIMCallBack getYyimCallBack() {
        return yyimCallBack;
    }

    public void setYyimCallBack(YYIMCallBack yyimCallBack) {
        this.yyimCallBack = yyimCallBack;
    }

    /**
     * Returns false instead of throwing, because this method catches its own exceptions for an
     * empty body, an empty path or an unlisted type; a null message or type also gives false.
     */
    protected boolean check() {
        try {
            switch (this.message.getType()) {
                case 2:
                case 256:
                case 512:
                case 2048:
                    // Types 2, 256, 512 and 2048 need non-empty message text.
                    if (TextUtils.isEmpty(this.message.getMessage())) {
                        throw new YYIMMessageException("消息为空");
                    }
                    return true;
                case 64:
                case 4:
                case 8:
                case 128:
                    // Types 64, 4, 8 and 128 need a non-empty local file path instead.
                    if (TextUtils.isEmpty(this.message.getRes_local())) {
                        throw new YYIMMessageException("文件路径为空");
                    }
                    return true;
                default:
                    throw new YYIMMessageException("暂不支持发送这种类型消息");
            }

        } catch (Exception e) {

            return false;
        }
    }

    public void send(String chatGroupId, YYMessageContent content, String chatType, YYIMCallBack ymCallBack) {
        buildMessage(chatGroupId, content, chatType, ymCallBack);
        if (check()) {
            processSendMessage();
        } else {
            // A failed check reports -1 to the callback passed in, not to the stored one.
            if (ymCallBack != null)
                ymCallBack.onError(-1, "消息内容错误");
        }
    }

    public void resend(YYMessage yyMessage) {
        this.message = yyMessage;
        // If the check fails on resend, the message is dropped with no callback and no log.
        if (check()) {
            processResendMessage();
        }
    }

    /**
     * 组装消息实体
     */
    protected abstract void buildMessage(String chatGroupId, YYMessageContent content, String chatType, YYIMCallBack ymCallBack);

    /**
     * 发送消息
     */
    protected abstract void processSendMessage();

    /**
     * 重发消息
     */
    protected abstract void processResendMessage();


    /**
     * 发送协议
     */
    protected void sendMessage() {

        AbstractMessagePacket packet = JUMPHelper.combineToMessagePacket(message);

        try {
            // The callback's onSuccess runs only after this call returns without throwing.
            JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();

            if (yyimCallBack != null)
                yyimCallBack.onSuccess(null);

        } catch (Exception e) {

            YYIMLogger.d(TAG, e);

            //消息发送失败
            YYIMChatDBUtil.updateMessageState(message.getPid(), 1);

            if (yyimCallBack != null)
                yyimCallBack.onError(1001, e.getMessage());
        }

    }
}
