/*
 * Runs the checkout screen for one order: it shows the order's subject and amount, lets the user
 * pick a payment channel, and starts and reports the payment. initData builds a PaymentBean from
 * the launching bundle and, when no amount was passed, asks the presenter for the order's details.
 * payClick hands the order to the presenter according to pay_mode. Message 20 on handler and
 * request code 10 in onActivityResult each record resultStatus and report it to the presenter.
 * onDataSuccess then reads pay_mode and resultStatus to choose the status passed to
 * WXPayEntryActivity before closing.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PaymentBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.UnionPayBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.PaymentPresenter;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.pay.PayResult;
import com.torlatec.purchase.pay.ResultChecker;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PaymentPresenter.class)
public class PaymentActivity extends BaseActivity<PaymentPresenter> implements ResponseCallBack {

    @Bind(R.id.goods_name)
    TextView goods_name;

    @Bind(R.id.pay_amount)
    TextView pay_amount;

    @Bind(R.id.pay_logo)
    ImageView pay_logo;

    @Bind(R.id.pay_name)
    TextView pay_name;

    /**
     * The order being paid; it is replaced wholesale when details arrive as action 308.
     */
    private PaymentBean payment;
    /**
     * 1 goes to payAliPay, 2 to requsetUnionPay and 3 to payWeiXin, as dispatched in payClick; the
     * value is loaded from and saved to the "User" preferences.
     */
    private int pay_mode;
    private PayResult payResult;
    /**
     * Last outcome code from either channel, read by onDataSuccess case 256.
     */
    private String resultStatus;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<PaymentPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<PaymentPresenter>() {
            @Override
            public PaymentPresenter createPresenter() {
                PaymentPresenter presenter = superFactory.createPresenter();
                presenter.takeView(PaymentActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {

        builder.setIsBack(true).setTitle("支付中心").build();

        payment = new PaymentBean();
        if (getIntent().getBundleExtra("bundle") != null) {
            payment.setOrder_sn(getIntent().getBundleExtra("bundle").getString("order_sn"));
            payment.setTotal_fee(getIntent().getBundleExtra("bundle").getString("total_fee"));
            payment.setSubject(getIntent().getBundleExtra("bundle").getString("subject"));
            payment.setBody(getIntent().getBundleExtra("bundle").getString("body"));
        }

        goods_name.setText(payment.getSubject());
        pay_amount.setText("￥ " + payment.getTotal_fee());

        // The saved channel, its label and its logo default to mode 1, the Alipay label and the
        // Alipay icon, so a first visit starts on Alipay.
        pay_mode = (Integer) PreferencesHelper.getInstance(this).getParam("User", "payMode", 1);
        pay_name.setText(PreferencesHelper.getInstance(this).getParam("User", "payName", "支付宝").toString());
        RequestManager.loadImage().load((Integer) PreferencesHelper.getInstance(this).getParam("User", "payLogo", R.drawable.pay_alipay_icon)).into(pay_logo);

        // An empty or absent total_fee means the launcher passed only the order number. The
        // details arrive later as action 308, which closes the dialog and fills in the texts.
        if (TextUtils.isEmpty(payment.getTotal_fee())) {
            getPresenter().requsetPayment(payment.getOrder_sn());
            dialog.show();
        }
    }

    @Override
    public void onBackClick() {
        // Opens OrderActivity on tab 1 with type 1, so that screen's own back button leads to
        // MainActivity rather than returning here.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("status", 1);
        ActivityHelper.init(this).startActivity(OrderActivity.class, bundle);
        finish();
    }

    @OnClick(R.id.pay_mode)
    void selectClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("pay_mode", pay_mode);
        // Passing the current mode lets the selection screen mark it; the answer returns as
        // request 257 in onActivityResult.
        ActivityHelper.init(this).startActivityForResult(SelectPaymentActivity.class, bundle, 257);
    }

    @OnClick(R.id.pay)
    void payClick() {
        // body is required for every channel, so an order whose details have not loaded cannot be
        // paid. A pay_mode other than 1 to 3 does nothing.
        if (TextUtils.isEmpty(payment.getBody())) {
            ToastUtil.show(this, "无法获取商品信息,请稍后重试");
        } else if (!CommonHelper.with().checkNetWork(this)) {
            ToastUtil.show(this, "网络不可用,请检查后再试");
        } else {
            switch (pay_mode) {
                case 1:
                    getPresenter().payAliPay(payment);
                    break;
                case 2:
                    // UnionPay first needs a transaction number, which arrives as action 309 and
                    // is then passed to payUnionPay.
                    getPresenter().requsetUnionPay(payment.getOrder_sn());
                    dialog.show();
                    break;
                case 3:
                    getPresenter().payWeiXin(payment);
                    break;
            }
        }
    }

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:                // 支付宝支付
                    // Message 20 carries the raw result string. If the signature check returns 1,
                    // only a tampering toast is shown, but the result is still reported below in
                    // either branch.
                    payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 结果
                    ResultChecker resultChecker = new ResultChecker(resultInfo);
                    int retVal = resultChecker.checkSign();

                    if (retVal == 1) {
                        ToastUtil.show(PaymentActivity.this, "您的订单信息已被非法篡改,交易已取消");
                    } else {
                        // 9000 shows nothing, 8000 shows an in-progress toast, 6001 a cancelled
                        // toast, and any other code a failure toast.
                        resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {/* do nothing */} else if (TextUtils.equals(resultStatus, "8000"))
                            ToastUtil.show(PaymentActivity.this, "正在处理中");
                        else if (TextUtils.equals(resultStatus, "6001"))
                            ToastUtil.show(PaymentActivity.this, "已取消支付");
                        else
                            ToastUtil.show(PaymentActivity.this, "订单支付失败");
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("order_sn", payment.getOrder_sn());
                    map.put("return_status", resultStatus);
                    // metadata falls back to the memo when the result text is null or empty.
                    map.put("metadata", (payResult.getResult() != null && payResult.getResult().length() >= 1) ? payResult.getResult() : payResult.getMemo());
                    getPresenter().requsetAlipayPayment(map);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 10 carries the payment control's "pay_result" string (success, fail or
                // cancel). It is stored as resultStatus and reported with the order number.
                case 10:
                    if (data != null) {
                        String msg = "";
                        /**
                         * 支付控件返回字符串:success、fail、cancel
                         * 分别代表支付成功，支付失败，支付取消
                         */
                        String str = data.getExtras().getString("pay_result");
                        if (str.equalsIgnoreCase("success")) {
                            // 成功的话，直接调用自己的后台，查询真实交易情况
                        } else if (str.equalsIgnoreCase("fail")) {
                            msg = "支付失败！";
                        } else if (str.equalsIgnoreCase("cancel")) {
                            msg = "用户取消了支付";
                        }
                        ToastUtil.show(this, msg);
                        resultStatus = str;
                        Map<String, String> map = new HashMap<>();
                        map.put("order_sn", payment.getOrder_sn());
                        map.put("return_status", resultStatus);
                        getPresenter().requsetUnionpayPayment(map);
                    }
                    break;
                case 257:
                    // Applies the chosen channel now and saves mode, label and logo so initData
                    // restores them next time.
                    pay_mode = data.getIntExtra("pay_mode", 1);
                    pay_name.setText(data.getStringExtra("pay_name"));
                    RequestManager.loadImage().load(data.getIntExtra("pay_logo", R.drawable.pay_alipay_icon)).into(pay_logo);
                    PreferencesHelper.getInstance(this).setParam("User", "payMode", pay_mode);
                    PreferencesHelper.getInstance(this).setParam("User", "payName", data.getStringExtra("pay_name"));
                    PreferencesHelper.getInstance(this).setParam("User", "payLogo", data.getIntExtra("pay_logo", R.drawable.pay_alipay_icon));
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 256:
                if (object instanceof PostBean) {
                    Bundle bundle = new Bundle();
                    // Alipay continues unless the status is 6001, always passing 9000. UnionPay
                    // continues unless the status is cancel, passing 9000 for success and 9001
                    // otherwise; for example, "fail" gives 9001. Any other case breaks out and the
                    // screen stays open.
                    if (pay_mode == 1 && !TextUtils.equals(resultStatus, "6001")) {
                        bundle.putString("status", "9000");
                    } else if (pay_mode == 2 && !resultStatus.equalsIgnoreCase("cancel")) {
                        bundle.putString("status", resultStatus.equalsIgnoreCase("success") ? "9000" : "9001");
                    } else
                        break;

                    ActivityHelper.init(this).startActivity(WXPayEntryActivity.class, bundle);
                    finish();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            case 308:
                dialog.cancel();
                if (object instanceof PaymentBean) {
                    payment = (PaymentBean) object;
                    goods_name.setText(payment.getSubject());
                    pay_amount.setText("￥ " + payment.getTotal_fee());
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            case 309:
                dialog.cancel();
                if (object instanceof UnionPayBean) {
                    // The transaction number from the bean starts the UnionPay payment.
                    getPresenter().payUnionPay(((UnionPayBean) object).getTn());
                } else
                    ToastUtil.show(this, "支付失败");
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Closes the loading dialog whichever request failed.
        dialog.cancel();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }
}
