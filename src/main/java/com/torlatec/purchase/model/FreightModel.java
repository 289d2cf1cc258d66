/*
 * Asks the server to calculate freight from a caller-built form map and returns the result through
 * the callback under request code 305.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class FreightModel extends BaseModel {
    private final String FREIGHT = "http://api.buyer.example/shipments/calculate/freight"; // 计算运费

    public FreightModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * 获取运费
     */
    public void getFreight(Map<String, String> map) {
        // Nothing is added to the map here, not even the shop id, so every field the calculation
        // uses must come from the caller.
        RequestHelper.init().executeRequest(object, 305, FREIGHT, map, callBack);
    }
}
