package com.torlatec.purchase.common;

/**
 * Shared constants.
 */
public class Config {
    /**
     * Broadcast of a pushed chat message (extra "message": the push JSON), sent by
     * receiver.PushReceiver to the open chat screens.
     */
    public static final String CHATDETAILED_ACTIVITY_ACTION = "com.torlatec.purchase.action.CHATDETAILED";
}
