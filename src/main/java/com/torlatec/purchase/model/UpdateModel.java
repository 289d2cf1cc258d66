/*
 * Checks for an app update using the executeRequest overload with the leading argument 8 and
 * request code 323.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

/**
 * 检测更新
 */

public class UpdateModel extends BaseModel{
    private final String UPDATE = "http://api.buyer.example/purchaser/update"; // 检测更新

    public UpdateModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * Sends no shop id or other parameter, only the bare update endpoint.
     */
    public void update() {
        RequestHelper.init().executeRequest(object, 8, 323, UPDATE, callBack);
    }
}
