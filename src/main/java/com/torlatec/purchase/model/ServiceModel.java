/*
 * Fetches the service terms from the shop registration endpoint with request code 289; no shop id
 * or other parameter is sent.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

public class ServiceModel extends BaseModel {
    private final String SERVICE = "http://api.buyer.example/shop/reg/service"; // 获取服务条款

    public ServiceModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * 服务条款
     */
    public void getService() {
        RequestHelper.init().executeRequest(object, 289, SERVICE, callBack);
    }
}
