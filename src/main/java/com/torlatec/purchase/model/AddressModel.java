/*
 * Pages, reads, adds, updates and deletes consignee addresses for the current shop, building each
 * URL from an endpoint base plus the shop id. A page counter in offset drives paging: getAddress
 * resets it and fetches the first ten, nextAddress advances it and fetches the next ten, and
 * backAddress only steps it back.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class AddressModel extends BaseModel {
    private final String ADDRESS = "http://api.purchase-shop.example/shop/consignee/";
    private final String DELETEADDRESS = "http://api.purchase-shop.example/shop/consignee/delete/";
    private final String ADDRESSDETAIL = "http://api.purchase-shop.example/shop/consignee/details/";
    /**
     * Page index, not a record offset; the query uses offset * 10.
     */
    private int offset = 0;
    public AddressModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void getAddress() {
        offset = 0;
        RequestHelper.init().executeRequest(object, 291, ADDRESS + getShopId() + "?offset=" + 0 + "&limit=10", callBack);
    }

    public void nextAddress() {
        // Incremented before the request; after getAddress and two nextAddress calls, offset is 2
        // and the query carries offset=20 with limit 10.
        offset++;
        RequestHelper.init().executeRequest(object, 291, ADDRESS + getShopId() + "?limit=10&offset=" + offset * 10, callBack);
    }

    public void backAddress() {
        // Moves the counter without sending a request; from offset 2, backAddress then nextAddress
        // returns to 2 and re-requests offset=20.
        offset--;
    }

    public void deleteAddress(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 256, DELETEADDRESS + getShopId(), params, callBack);
    }

    public void getAddressDetail(String consignee_id) {
        RequestHelper.init().executeRequest(object, 292, ADDRESSDETAIL + getShopId() + "/" + consignee_id, callBack);
    }

    public void updateAddressDetail(Map<String, String> params) {
        // The consignee id is read from params, so the caller must include consignee_id; if it is
        // absent, the path ends in the text null.
        RequestHelper.init().executeRequest(object, 256, ADDRESSDETAIL + getShopId() + "/" + params.get("consignee_id"), params, callBack);
    }

    public void addAddress(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 256, ADDRESS + getShopId(), params, callBack);
    }

    public void getDefaultAddress() {
        // Asks for a single record with status=2 from the start of the list, leaving offset
        // untouched.
        RequestHelper.init().executeRequest(object, 291, ADDRESS + getShopId() + "?offset=" + 0 + "&limit=1&status=2", callBack);
    }
}
