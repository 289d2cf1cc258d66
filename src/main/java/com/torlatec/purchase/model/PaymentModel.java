/*
 * Covers the payment steps for an order: fetching payment data by order number, sending the
 * caller's map to the Alipay and UnionPay return endpoints, and fetching the UnionPay trade
 * number. The two lookups use the executeRequest overload with an extra leading argument 8. The
 * two return calls send a form with request code 256.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class PaymentModel extends BaseModel {
    private final String PAYMENT = "http://api.buyer.example/order/payment/"; // 申请货款
    private final String ALIPAYPAYMENT = "http://api.buyer.example/payment/return/alipay"; // 支付宝支付回调
    private final String UNIONPAYPAYMENT = "http://api.buyer.example/payment/return/unionpay"; // 银联支付回调
    private final String UNIONPAY = "http://api.buyer.example/payment/unionpay/getTradeNo/"; // 获取银联订单信息

    public PaymentModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    /**
     * 申请货款
     */
    public void getPayment(String order_sn) {
        // The order number is appended to the path with no shop id, unlike most order requests.
        RequestHelper.init().executeRequest(object, 8, 308, PAYMENT + order_sn, callBack);
    }

    /**
     * 支付宝支付回调
     */
    public void alipayPayment(Map<String, String> map) {
        RequestHelper.init().executeRequest(object, 256, ALIPAYPAYMENT, map, callBack);
    }

    /**
     * 银联支付回调
     */
    public void unionpayPayment(Map<String, String> map) {
        RequestHelper.init().executeRequest(object, 256, UNIONPAYPAYMENT, map, callBack);
    }

    /**
     * 获取银联订单信息
     */
    public void unionPay(String order_sn) {
        // Uses the same overload and leading 8 as getPayment, with request code 309 instead of
        // 308.
        RequestHelper.init().executeRequest(object, 8, 309, UNIONPAY + order_sn, callBack);
    }
}
