/*
 * Presenter for ChatActivity that forwards chat list loading, next-page loading and deletion to a
 * ChatModel created in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ChatActivity;
import com.torlatec.purchase.model.ChatModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ChatPresenter extends RxPresenter<ChatActivity> {
    private ChatModel chatModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        chatModel = new ChatModel(getView(), getView());
    }

    public void requsetChat() {
        chatModel.getChat();
    }

    /**
     * Takes no page argument, so the presenter holds no paging state; calling before onCreate
     * fails because chatModel is null.
     */
    public void requsetNext() {
        chatModel.nextChat();
    }

    public void deltetChat(Map<String, String> map) {
        chatModel.deleteChat(map);
    }
}
