/*
 * Sends the app initialization request with the caller's params to a fixed endpoint through
 * RequestHelper, using the holder object and callback stored by BaseModel.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class AppModel extends BaseModel {
    private final String APP = "http://api.purchase-shop.example/initialize";
    public AppModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void initApp(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 272, APP, params, callBack);
    }
}
