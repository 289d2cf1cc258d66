/*
 * Wraps the cart requests for the current app and shop: listing, adding, updating, deleting,
 * selecting and counting items. Most URLs end in the app id. The shop id travels as a query
 * parameter on the reads, or as a shop_id entry that add and update put into the caller's params.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class CartModel extends BaseModel {
    private final String CART = "http://api.purchase-shop.example/cart/product/";
    private final String UPDATECART = "http://api.purchase-shop.example/cart/";
    private final String DELETECART = "http://api.purchase-shop.example/cart/delete/";
    private final String SELECTCART = "http://api.purchase-shop.example/cart/selection";

    public CartModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void getCart() {
        RequestHelper.init().executeRequest(object, 263, CART + getAppId() + "?shop_id=" + getShopId(), callBack);
    }

    public void addCart(Map<String, String> params) {
        // addCart and updateCart send to the same URL with the same integer argument; they differ
        // only in what the caller puts in params.
        params.put("shop_id", getShopId());
        RequestHelper.init().executeRequest(object, 304, UPDATECART + getAppId(),
                params, callBack);
    }

    public void updateCart(Map<String, String> params) {
        params.put("shop_id", getShopId());
        RequestHelper.init().executeRequest(object, 304, UPDATECART + getAppId(),
                params, callBack);
    }

    public void deleteCart(Map<String, String> params) {
        // Delete and select send params as given, with no shop_id added.
        RequestHelper.init().executeRequest(object, 256, DELETECART + getAppId(),
                params, callBack);
    }

    public void selectCart(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 256, SELECTCART,
                params, callBack);
    }

    public void getCartNum() {
        // Passes two integers ahead of the URL, a different executeRequest form from the other
        // methods, and queries the update endpoint with shop_id as a query parameter.
        RequestHelper.init().executeRequest(object, 8
                , 256, UPDATECART + getAppId() + "?shop_id=" + getShopId(), callBack);
    }
}
