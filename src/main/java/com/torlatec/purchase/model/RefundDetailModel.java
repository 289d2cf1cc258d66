/*
 * Fetches the refund details of one order by its order number.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

/**
 * 退款详情
 */

public class RefundDetailModel extends BaseModel {
    private final String REFUNDDETAIL = "http://api.buyer.example/refund/details/"; // 退款详情

    public RefundDetailModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * 退款详情
     */
    public void getRefundDetail(String order_sn) {
        // The shop id is always sent in the query string, even when empty. By contrast,
        // getCompanyDetail drops it when empty.
        RequestHelper.init().executeRequest(object, 313, REFUNDDETAIL + order_sn + "?shop_id=" + getShopId(), callBack);
    }
}
