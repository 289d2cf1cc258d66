package com.torlatec.purchase.pay;

/**
 * Builds the order string that the Alipay SDK's PayTask.pay takes (mobile.securitypay.pay):
 * quoted key="value" pairs joined by "&", then sign and sign_type. The order must be signed with
 * the merchant's RSA private key, which the app does not hold, so the sign stays empty.
 */
public class AlipayUtils {
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    /** The server's Alipay payment callback (model.PaymentModel reports to it too). */
    private static final String NOTIFY_URL = "http://api.buyer.example/payment/return/alipay";

    public static String getPayInfo(String order_sn, String subject, String body, String total_fee) {
        String orderInfo = "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + order_sn + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + total_fee + "\""
                + "&notify_url=\"" + NOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\""
                + "&return_url=\"m.alipay.com\"";
        return orderInfo + "&sign=\"\"&sign_type=\"RSA\"";
    }
}
