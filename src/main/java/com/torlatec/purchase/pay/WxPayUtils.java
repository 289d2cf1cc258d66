/*
 * Checks that WeChat is installed and supports payment, then sends a PayReq built from the app and
 * partner ids and a fresh nonce and timestamp. Each failure shows a toast instead.
 */
package com.torlatec.purchase.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.UUID;

/**
 * 微信支付：把订单交给微信客户端。The result comes back to wxapi.WXPayEntryActivity.
 * prepay_id and sign come from WeChat's unified order, which is signed with the merchant key
 * that the app does not hold; they are left empty here.
 */
public class WxPayUtils {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    private Activity activity;
    private String subject;
    private String body;
    /** 金额，单位分 */
    private String total_fee;

    public WxPayUtils(Activity activity, String subject, String body, String total_fee) {
        this.activity = activity;
        this.subject = subject;
        this.body = body;
        this.total_fee = total_fee;
    }

    public void pay(String order_sn) {
        // A new API handle is created and registered with APP_ID on every pay call.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(APP_ID);
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.show(activity, "检测到您未安装微信，请先安装微信");
        } else if (!msgApi.isWXAppSupportAPI()) {
            ToastUtil.show(activity, "当前微信版本不支持支付，请更新到最新版");
        } else {
            PayReq request = new PayReq();
            request.appId = APP_ID;
            request.partnerId = PARTNER_ID;
            request.packageValue = "Sign=WXPay";
            // A random UUID without its four dashes, giving 32 hex characters.
            request.nonceStr = UUID.randomUUID().toString().replace("-", "");
            // Seconds, not milliseconds: 1234567 ms becomes 1234.
            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The four values are joined with ';' and not escaped, so a ';' inside subject or body
            // makes the fields hard to tell apart.
            request.extData = order_sn + ";" + subject + ";" + body + ";" + total_fee;
            if (!msgApi.sendReq(request)) {
                ToastUtil.show(activity, "支付失败，请使用其他支付方式");
            }
        }
    }
}
