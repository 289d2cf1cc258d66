/*
 * Lists, pages, reads, sends and deletes purchaser chat messages for the current shop. One offset
 * field counts pages for both the conversation list (getChat and nextChat) and a conversation's
 * content (getChatDetail), so the two paging sequences move the same counter. Each page holds ten
 * items, and the query offset is offset * 10.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class ChatModel extends BaseModel {
    private final String CHAT = "http://api.purchase-shop.example/chat/purchaser/";
    private final String EELETECHATD = "http://api.purchase-shop.example/chat/purchaser/delete/";
    private final String CHATDETAIL = "http://api.purchase-shop.example/chat/purchaser/content/";
    private final String SENDCHAT = "http://api.purchase-shop.example/chat/purchaser/";
    private final String EELETESINGLECHATD = "http://api.purchase-shop.example/chat/single/purchaser/delete/";
    private int offset = 0;

    public ChatModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void getChat() {
        offset = 0;
        RequestHelper.init().executeRequest(object, 320, CHAT + getShopId() + "?offset=" + 0 + "&limit=10", callBack);
    }

    public void nextChat() {
        offset++;
        RequestHelper.init().executeRequest(object, 320, CHAT + getShopId() + "?limit=10&offset=" + offset * 10, callBack);
    }

    public void deleteChat(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 256, EELETECHATD + getShopId(), params, callBack);
    }

    public void getChatDetail(String factory_id, boolean isRefresh) {
        // A refresh restarts at the first page; otherwise the counter advances first. For example,
        // a refresh and then two more calls produce offset=20 in the query.
        if (isRefresh) {
            offset = 0;
        } else {
            offset++;
        }
        RequestHelper.init().executeRequest(object, 321, CHATDETAIL + getShopId() + "/" + factory_id + "?limit=10&offset=" + offset * 10, callBack);
    }

    public void sendChat(Map<String, String> params) {
        // sendChat adds channel_id and app_id to the caller's map before posting to the shop's
        // chat path.
        params.put("channel_id", getChannelId());
        params.put("app_id", getAppId());
        RequestHelper.init().executeRequest(object, 322, SENDCHAT + getShopId(), params, callBack);
    }

    public void deleteSingleChat(Map<String, String> params) {
        // Deleting a single message posts to its own delete path and leaves offset unchanged.
        RequestHelper.init().executeRequest(object, 256, EELETESINGLECHATD + getShopId(), params, callBack);
    }
}
