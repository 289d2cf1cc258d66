/*
 * Wraps the order endpoints: a paged order list filtered by status, order submission, detail,
 * logistics tracking, cancel reasons, cancellation, delivery reminders, receipt confirmation and
 * refunds. Cancel, remind, confirm and refund share form request code 256; the rest each have
 * their own code. Several methods write into the caller's map before sending, adding the shop id,
 * the app id or a fixed flag, so callers see those entries afterwards.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderModel extends BaseModel {
    private final String ORDER = "http://api.buyer.example/order/"; // 获取订单列表
    private final String ORDERDETAIL = "http://api.buyer.example/order/details/"; // 订单详情
    private final String REMINDORDER = "http://api.buyer.example/order/shipments/notify/"; // 订单提醒收货
    private final String CONFIRMORDER = "http://api.buyer.example/order/takedelivery/"; // 订单确认收货
    private final String ORDERREASON = "http://api.buyer.example/order/reason"; // 获取订单取消原因
    private final String CANCELLATION = "http://api.buyer.example/order/cancellation/"; // 订单取消
    private final String LOGISTICS = "http://app.buyer.example/shipments/api/"; // 获取物流信息
    private final String APPLYREFUND = "http://api.buyer.example/refund/apply/"; // 申请退款

    /**
     * Page index for the order list, reset by getOrder and advanced by nextOrder.
     */
    private int offset;

    public OrderModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
        offset = 0;
    }

    /**
     * 订单列表
     */
    public void getOrder(int state) {
        offset = 0;
        RequestHelper.init().executeRequest(object, 273, ORDER + getShopId() + "?offset=0&limit=10&status=" + state, callBack);
    }

    /**
     * 下一页订单列表
     */
    public void nextOrder(int state) {
        offset++;
        // Example: after getOrder(2), one nextOrder sends status=2 and offset=10.
        RequestHelper.init().executeRequest(object, 273, ORDER + getShopId() + "?limit=10&status=" + state + "&offset=" + 10 * offset, callBack);
    }

    /**
     * 提交订单
     */
    public void submitOrder(Map<String, String> map) {
        // Adds app_id to the caller's map in place; an existing app_id entry is overwritten.
        map.put("app_id", getAppId());
        RequestHelper.init().executeRequest(object, 307, ORDER + getShopId(), map, callBack);
    }

    /**
     * 订单详情
     */
    public void getOrderDetail(String order_id) {
        RequestHelper.init().executeRequest(object, 310, ORDERDETAIL + getShopId() + "/" + order_id, callBack);
    }

    /**
     * 获取物流信息
     */
    public void getLogistics(String shipping_code, String invoice_no) {
        // Logistics uses a different host from the other order endpoints. The carrier code and
        // invoice number become two path segments.
        RequestHelper.init().executeRequest(object, 311, LOGISTICS + shipping_code + "/" + invoice_no, callBack);
    }

    /**
     * 获取订单取消原因
     */
    public void getOrderReason() {
        RequestHelper.init().executeRequest(object, 312, ORDERREASON, callBack);
    }

    /**
     * 订单取消
     */
    public void cancelOrder(Map<String, String> map) {
        map.put("shop_id", getShopId());
        // order_id is read from the map to build the URL, so the map must contain it. If it is
        // absent, the path ends in the text null.
        RequestHelper.init().executeRequest(object, 256, CANCELLATION + map.get("order_id"), map, callBack);
    }

    /**
     * 订单提醒
     */
    public void remindOrder(String order_id) {
        // A fresh map is built here, so remind and confirm send only the order id.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        RequestHelper.init().executeRequest(object, 256, REMINDORDER + getShopId(), map, callBack);
    }

    /**
     * 订单确认收货
     */
    public void confirmOrder(String order_id) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        RequestHelper.init().executeRequest(object, 256, CONFIRMORDER + getShopId(), map, callBack);
    }

    /**
     * 申请退款
     */
    public void applyRefund(Map<String, String> map) {
        map.put("return_goods", 1 + "");
        // return_goods is always set to "1" in the caller's map. The URL puts the order id before
        // the shop id, the reverse of getOrderDetail.
        RequestHelper.init().executeRequest(object, 256, APPLYREFUND + map.get("order_id") + "/" + getShopId(), map, callBack);
    }

}
