package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.ChatBean;

/**
 * 会话列表项
 */
public class Chat extends ChatBean {
}
