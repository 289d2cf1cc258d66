/*
 * Reads and submits the shop's registration profile. Both methods share one URL made from the
 * profile endpoint and the shop id. The read uses request code 279 with no body; the submit sends
 * the caller's map with code 256.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class ShopModel extends BaseModel {
    private final String SHOP = "http://api.buyer.example/shop/profile/"; // 登记信息获取和提交

    public ShopModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * 获取登记信息
     */
    public void getShop() {
        RequestHelper.init().executeRequest(object, 279, SHOP + getShopId(), callBack);
    }

    /**
     * 提交登记信息
     */
    public void postShop(Map<String, String> map) {
        // The map is forwarded unchanged; the shop is identified only by the path.
        RequestHelper.init().executeRequest(object, 256, SHOP + getShopId(), map, callBack);
    }
}
