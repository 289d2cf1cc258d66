/*
 * Submits a purchase demand form to the demand endpoint.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class PurchaseModel extends BaseModel {
    private final String DEMAND = "http://api.buyer.example/demand";//求购

    public PurchaseModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * Adds the shop id to the caller's map in place, then sends it with request code 256, so
     * callers need not set shop_id themselves.
     */
    public void addPurchase(Map<String,String> map) {
        map.put("shop_id",getShopId());
        RequestHelper.init().executeRequest(object, 256,DEMAND,map,callBack);
    }
}
