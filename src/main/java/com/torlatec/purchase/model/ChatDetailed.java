package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.ChatDetailBean;

/**
 * 会话中的一条消息
 */
public class ChatDetailed extends ChatDetailBean {
}
