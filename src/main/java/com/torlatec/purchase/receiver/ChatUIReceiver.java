package com.torlatec.purchase.receiver;

/**
 * The chat screens' receiver for Config.CHATDETAILED_ACTIVITY_ACTION (sent by PushReceiver); the
 * work is done by service.ChatUIReceiver, whose listener interface setOnNewMessageListener this
 * name carries too.
 */
public class ChatUIReceiver extends com.torlatec.purchase.service.ChatUIReceiver {

    public ChatUIReceiver(setOnNewMessageListener l) {
        super(l);
    }
}
