/*
 * Requests the filter conditions available for one product category.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

/**
 * 获取筛选条件
 */

public class FilterModel extends BaseModel{
    private final String FILTER = "http://api.buyer.example/shop/filtercondition/"; // 获取筛选条件

    public FilterModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    public void getFilter(String category_id) {
        // The category id is appended directly to the path. A null id therefore adds the text
        // null, and an empty one leaves the bare endpoint.
        RequestHelper.init().executeRequest(object, 296, FILTER + category_id, callBack);
    }
}
