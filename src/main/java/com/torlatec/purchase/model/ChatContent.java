package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.ChatMessageBean;

/**
 * 发送消息的返回
 */
public class ChatContent extends ChatMessageBean {
}
