/*
 * Runs the payment step: it asks the payment model for payment data, then starts an Alipay,
 * UnionPay or WeChat payment with that data. The activity is cached in onCreate and used by all
 * three pay methods, so they need onCreate to have run. Alipay runs on a background executor and
 * returns its result to the activity through the activity's handler; UnionPay and WeChat are
 * started directly on the calling thread.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.torlatec.purchase.bean.PaymentBean;
import com.torlatec.purchase.core.view.activity.PaymentActivity;
import com.torlatec.purchase.model.PaymentModel;
import com.torlatec.purchase.pay.AlipayUtils;
import com.torlatec.purchase.pay.WxPayUtils;
import com.torlatec.purchase.utils.CommonHelper;

import java.math.BigDecimal;
import java.util.Map;

import nucleus.presenter.RxPresenter;

public class PaymentPresenter extends RxPresenter<PaymentActivity> {
    private PaymentModel model;
    /**
     * Set once in onCreate; read by the pay methods, including from the executor thread.
     */
    private PaymentActivity activity;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new PaymentModel(getView(), getView());
        activity = getView();
    }

    public void requsetPayment(String order_sn) {
        model.getPayment(order_sn);
    }

    public void requsetAlipayPayment(Map<String, String> map) {
        model.alipayPayment(map);
    }

    public void requsetUnionPay(String order_sn) {
        model.unionPay(order_sn);
    }

    public void requsetUnionpayPayment(Map<String, String> map) {
        model.unionpayPayment(map);
    }

    public void payAliPay(final PaymentBean payment) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                final PayTask alipay = new PayTask(activity);
                String payInfo = AlipayUtils.getPayInfo(payment.getOrder_sn(), payment.getSubject(), payment.getBody(), payment.getTotal_fee());
                // The call waits for a result string, so it runs on the executor thread.
                String result = alipay.pay(payInfo, true);
                // The result is posted with what set to 20 and the raw string as obj, so the
                // activity's handler receives it.
                Message msg = activity.handler.obtainMessage(20);
                msg.obj = result;
                activity.handler.sendMessage(msg);
            }
        };

        CommonHelper.with().getExecutorService().execute(payRunnable);
    }

    public void payUnionPay(String tn) {
        try {
            // Any exception while starting is only printed; the method returns normally either
            // way.
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * total_fee is read as yuan, multiplied by 100 and truncated to an int, so "12.345"
     * gives "1234". A non-numeric value throws NumberFormatException, which is not caught here.
     */
    public void payWeiXin(final PaymentBean payment) {
        // amount is passed in cents
        WxPayUtils api = new WxPayUtils(activity, payment.getSubject(), payment.getBody(), "" + new BigDecimal(payment.getTotal_fee().trim()).movePointRight(2).intValue());
        // The order number goes to pay, while the subject, body and cent amount were given to the
        // constructor.
        api.pay(payment.getOrder_sn());

    }
}
