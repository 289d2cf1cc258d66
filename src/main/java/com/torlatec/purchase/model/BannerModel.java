/*
 * Fetches the shop banners with a parameterless request to a fixed endpoint, passing the holder
 * object and callback kept by BaseModel to RequestHelper.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

public class BannerModel extends BaseModel {
    private final String BANNER = "http://api.purchase-shop.example/shop/banner";
    public BannerModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void getBanner() {
        RequestHelper.init().executeRequest(object, 257, BANNER, callBack);
    }
}
