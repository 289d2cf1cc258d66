/*
 * Sends a feedback form to the feedback endpoint. The caller builds the whole form map, and no
 * shop id is added here.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

/**
 * 意见反馈
 */

public class FeedBackModel extends BaseModel {
    private final String FEEDBACK = "http://api.buyer.example/feedback"; // 意见反馈

    public FeedBackModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * 意见反馈
     */
    public void submitFeedBack(Map<String, String> map) {
        // The map is forwarded unchanged with request code 256, the same code the other form
        // submissions in this package use.
        RequestHelper.init().executeRequest(object, 256, FEEDBACK, map, callBack);
    }
}
