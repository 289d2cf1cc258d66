/*
 * Presenter for ChatDetailActivity that forwards loading one factory's chat, sending a message and
 * deleting a single message to a ChatModel built in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ChatDetailActivity;
import com.torlatec.purchase.model.ChatModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ChatDetailPresenter extends RxPresenter<ChatDetailActivity> {
    private ChatModel chatModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        chatModel = new ChatModel(getView(), getView());
    }

    /**
     * isRefresh is passed through as given; how it changes loading is decided in ChatModel.
     */
    public void requsetChatDetail(String factory_id, boolean isRefresh) {
        chatModel.getChatDetail(factory_id, isRefresh);
    }

    public void sendChat(Map<String, String> map) {
        chatModel.sendChat(map);
    }

    public void requsetDeleteSingleChat(Map<String, String> map) {
        chatModel.deleteSingleChat(map);
    }
}
