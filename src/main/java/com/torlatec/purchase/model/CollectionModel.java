/*
 * Sends favourite and unfavourite requests for either a product or a factory. Each call builds a
 * fresh form map holding one id and picks the endpoint by type. It then appends the shop id from
 * BaseModel and hands the map, request code 256 and the callback to RequestHelper.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class CollectionModel extends BaseModel {
    private final String COLLECTPRODUCT = "http://api.buyer.example/shop/collect/product/"; // 收藏商品
    private final String UNCOLLECTPRODUCT = "http://api.buyer.example/shop/uncollect/product/"; // 取消收藏商品
    private final String COLLECTCOMPANY = "http://api.buyer.example/shop/collect/factory/"; // 收藏厂商
    private final String UNCOLLECTCOMPANY = "http://api.buyer.example/shop/uncollect/factory/"; // 取消收藏厂商

    /**
     * Form body for the latest request. It is replaced by a new map at the start of every call, so
     * an earlier request's entries never carry over.
     */
    private Map<String,String> map;

    public CollectionModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
        map = new HashMap<>();
    }

    /**
     * 收藏
     */
    public void collect(int type, String id) {
        String url;
        map = new HashMap<>();
        // Only type 1 means a product; any other value, such as 0 or 2, is sent as a factory id.
        if (type == 1) {
            map.put("product_id", id);
            url = COLLECTPRODUCT;
        } else {
            map.put("factory_id", id);
            url = COLLECTCOMPANY;
        }

        // Example: type 1 with id "42" sends product_id=42 to the product collect endpoint
        // followed by the shop id.
        RequestHelper.init().executeRequest(object, 256, url + getShopId(), map, callBack);
    }

    /**
     * 取消收藏
     */
    public void uncollect(int type, String id) {
        String url;
        map = new HashMap<>();
        if (type == 1) {
            map.put("product_id", id);
            url = UNCOLLECTPRODUCT;
        } else {
            map.put("factory_id", id);
            url = UNCOLLECTCOMPANY;
        }
        // Same shape as collect, against the uncollect endpoints; both actions pass the same
        // request code 256.
        RequestHelper.init().executeRequest(object, 256, url + getShopId(), map, callBack);
    }
}
