/*
 * Sends a connection request whose path ends in the app id; call writes the current shop_id into
 * the caller's map before handing it to RequestHelper.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class CallModle extends BaseModel {
    private final String CALL = "http://api.purchase-shop.example/connection/";
    public CallModle(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void call(Map<String, String> params) {
        params.put("shop_id", getShopId());
        RequestHelper.init().executeRequest(object, 153, CALL + getAppId(), params, callBack);
    }
}
