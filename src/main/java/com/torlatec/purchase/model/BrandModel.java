/*
 * Requests the brand list from a fixed endpoint with no parameters; the endpoint field is public,
 * so other code can read the URL.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

public class BrandModel extends BaseModel {
    public final String BRAND = "http://api.purchase-shop.example/shop/brand/list";


    public BrandModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void getBrand() {
        RequestHelper.init().executeRequest(object, 275, BRAND, callBack);
    }
}
