/*
 * Requests the shop's statistics from the stat endpoint followed by the shop id, with request code
 * 264.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

/**
 * 统计
 */

public class StatisticsModel extends BaseModel {
    public final String STATISTICS = "http://api.buyer.example/shop/stat/"; // 统计

    public StatisticsModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * 统计
     */
    public void getStatistics() {
        // The shop id is the only parameter; nothing else narrows the statistics request.
        RequestHelper.init().executeRequest(object, 264, STATISTICS + getShopId(), callBack);
    }
}
