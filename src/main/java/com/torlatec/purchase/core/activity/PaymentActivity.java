/*
 * Takes an order from the intent or the server and pays it through the channel held in the int
 * field type, read from preferences: 1 runs Alipay, 2 UnionPay and 3 WeChat. Work is routed
 * through the handler by message codes. 4 loads order data, 5 fetches a UnionPay trade number, 6
 * starts WeChat, 1 checks an Alipay result, 2 reports the outcome to the server and 3 reports a
 * lost network. Server replies reach onDataSuccess, which fills the shared order fields or starts
 * the next step. After a report, type 1 and type 2 open PayResultActivity with "9000" or "9001".
 * The fields order_sn, resultStatus and payResult must be set before message 2 reads them.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.SubmitOrder;
import com.torlatec.purchase.model.UnionPay;
import com.torlatec.purchase.model.Wechat;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.pay.Alipay;
import com.torlatec.purchase.pay.PayResult;
import com.torlatec.purchase.pay.ResultChecker;
import com.torlatec.purchase.pay.WxPayHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @Title: PaymentActivity.java
 * @Description: 支付页面
 */
@ContentView(R.layout.activity_payment)
public class PaymentActivity extends BaseActivity implements ResponseCallBack {

    // 标题
    @ViewInject(R.id.title)
    TextView title;

    // 微信支付接口
    private IWXAPI msgApi;

    // 支付宝返回接口
    private PayResult payResult;

    // 支付LOGO
    @ViewInject(R.id.pay_logo)
    ImageView pay_logo;

    // 支付名称
    @ViewInject(R.id.pay_name)
    TextView pay_name;

    // 产品名称
    @ViewInject(R.id.product_name)
    TextView product_name;

    // 产品价格
    @ViewInject(R.id.product_price)
    TextView product_price;

    // 返回结果码
    private String resultStatus;

    // 支付类型
    private int type;

    // 产品名称
    private String subject;

    // 产品描述
    private String body;

    // 订单编号
    private String order_sn;

    // 产品金额
    private String price;

    // 支付宝回调地址
    private final String PAYMENT = "http://api.mall.example/payment/return/alipay";

    // 银联回调地址
    private final String UNION = "http://api.mall.example/payment/return/unionpay";

    // 获取订单支付信息
    private final String ORDERPAYMENT = "http://api.mall.example/order/payment/";

    // 银联支付TN信息
    private final String UNIONPAY = "http://api.mall.example/payment/unionpay/getTradeNo/";

    // 微信预支付信息
    private final String WECHAT = "http://api.mall.example/payment/wechat/getPrepay/";

    // 页面初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    // 初始化数据
    @Override
    public void initData() {
        title.setText("支付中心");
        order_sn = getIntent().getStringExtra("order_sn");
        price = getIntent().getStringExtra("money");
        product_price.setText("￥ " + price);
        // Defaults to 1 (Alipay) until a choice from SelectPayActivity is saved under "payType" in
        // onActivityResult.
        type = (Integer) PreferencesHelper.getInstance(this).getParam("User", "payType", 1);
        pay_name.setText(PreferencesHelper.getInstance(this).getParam("User", "payName", "支付宝").toString());
        pay_logo.setBackgroundResource((Integer) PreferencesHelper.getInstance(this).getParam("User", "payLogo",
                R.drawable.alipay_icon));

        // This local string shadows the int field type. With "1", subject and body come from the
        // intent; with any other value they are loaded through message 4, whose reply (case 516)
        // also replaces order_sn and price.
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            subject = getIntent().getStringExtra("subject");
            body = getIntent().getStringExtra("body");
            product_name.setText(subject);
        } else {
            // 获取订单支付信息
            handler.sendEmptyMessage(4);
        }
    }

    // 返回点击事件
    @Override
    public void backClick(View view) {
        // Type "2" returns RESULT_OK to the caller. Any other type opens OrderDetailedActivity,
        // passing order_sn as "order_id".
        if ("2".equals(getIntent().getStringExtra("type"))) {
            setResult(RESULT_OK);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("order_id", order_sn);
            ActivityHelper.init(this).startActivity(OrderDetailedActivity.class, bundle);
        }
        finish();

    }

    // 重新选择支付方式
    @OnClick(R.id.select_pay)
    public void selectClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(this, SelectPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 257 is the case onActivityResult uses to store the new channel.
        startActivityForResult(intent, 257);
    }

    // 支付
    @OnClick(R.id.to_pay)
    public void payClick(View view) {
        // An empty body means the order data has not arrived. For a non-"1" intent type the load
        // is retried with message 4, and the toast is shown in both cases.
        if (TextUtils.isEmpty(body)) {
            String type = getIntent().getStringExtra("type");
            if (!"1".equals(type)) {
                // 获取订单支付信息
                handler.sendEmptyMessage(4);
                LoadingDialog.shwoLoading(this, "正在重新获取商品信息");
            }
            ToastUtil.show(this, "无法获取商品信息,请稍后重试");
        } else {
            LoadingDialog.shwoLoading(this, "支付中...");
            // The network check and the Alipay call run on the executor thread because PayTask.pay
            // blocks until the user finishes. Their results go back through the handler, and a
            // type outside 1 to 3 starts no payment.
            Runnable checkRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!CommonHelper.with().checkNetWork(PaymentActivity.this)) {
                        handler.sendEmptyMessage(3);
                    } else {
                        switch (type) {
                            case 1:
                                AliPay();
                                break;
                            case 2:
                                // 获取银联支付TN
                                handler.sendEmptyMessage(5);
                                break;
                            case 3:
                                // 微信支付
                                handler.sendEmptyMessage(6);
                                break;
                        }
                    }
                }
            };
            CommonHelper.with().getExecutorService().execute(checkRunnable);
        }
    }

    // 支付宝支付
    public void AliPay() {
        // Builds and signs the order string, then URL-encodes the signature. If encoding throws,
        // the raw signature is used.
        String orderInfo = Alipay.getOrderInfo(order_sn, subject, body, price);
        String sign = Alipay.sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The payload takes the form orderInfo&sign="..."&, followed by the sign-type part from
        // Alipay.getSignType().
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + Alipay.getSignType();
        PayTask alipay = new PayTask(this);
        String result = alipay.pay(payInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // The raw result string travels as msg.obj to handler case 1, which parses and checks it
        // on the main thread.
        handler.sendMessage(msg);
    }

    // 调用银联支付
    public void UnionPay(String tn) {
        // The trade number comes from the case 770 reply. onActivityResult reads the outcome under
        // request code 10.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "00");
    }

    // 调用微信支付
    public void WeiXinPay(Wechat order) {
        PayReq request = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        // The prepay id, nonce and signature come from the server's Wechat reply; only the
        // timestamp is made here, in whole seconds.
        request.prepayId = order.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = order.getNonce_str();
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.sign = order.getSign();
        // Checks, in order, that WeChat is installed and that it supports the API before
        // registering and sending. Each failed check closes the loading dialog and shows a toast.
        if (!msgApi.isWXAppInstalled()) {
            LoadingDialog.closeLoading();
            ToastUtil.show(this, "检测到您未安装微信，请先安装微信");
        } else if (!msgApi.isWXAppSupportAPI()) {
            LoadingDialog.closeLoading();
            ToastUtil.show(this, "当前微信版本不支持支付，请更新到最新版");
        } else {
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            // A false result means the request was not handed to WeChat.
            boolean result = msgApi.sendReq(request);
            if (!result) {
                ToastUtil.show(this, "支付失败，请使用其他支付方式");
            }
        }
    }

    // 调用微信支付
    public void WeiXinPay() {
        // Converts the yuan price to whole fen: "12.50" moves two places to 1250 and becomes
        // "1250". Any extra digits are cut, so "0.015" becomes 1.5 and then 1.
        WxPayHelper wxpay = new WxPayHelper(this, subject, body, String.valueOf(new BigDecimal(price.trim()).movePointRight(2).intValue()));
        wxpay.pay(order_sn);
    }

    // 回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; anything else leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 银联支付回调结果
                case 10:
                    LoadingDialog.closeLoading();
                    if (data != null) {
                        // pay_result 取值：success、fail、cancel
                        String msg = "";
                        String str = data.getExtras().getString("pay_result");
                        // "success" leaves msg empty. "fail" and "cancel" get texts, and any other
                        // value also leaves it empty.
                        if (!str.equalsIgnoreCase("success")) {
                            if (str.equalsIgnoreCase("fail")) {
                                msg = "支付失败！";
                            } else if (str.equalsIgnoreCase("cancel")) {
                                msg = "用户取消了支付";
                            }
                        }
                        ToastUtil.show(this, msg);
                        // Keeps the raw UnionPay word. onDataSuccess later compares it with
                        // "cancel" and "success" without regard to case.
                        resultStatus = str;
                        // 通知服务器
                        handler.sendEmptyMessage(2);
                    }
                    break;
                // 重新设置支付方式
                case 257:
                    // Saves the chosen channel, name and logo to preferences so initData restores
                    // them next time.
                    type = data.getIntExtra("type", 1);
                    pay_name.setText(data.getStringExtra("pay_name"));
                    pay_logo.setBackgroundResource(data.getIntExtra("resid", R.drawable.alipay_icon));
                    PreferencesHelper.getInstance(this).setParam("User", "payType", type);
                    PreferencesHelper.getInstance(this).setParam("User", "payName", data.getStringExtra("pay_name"));
                    PreferencesHelper.getInstance(this).setParam("User", "payLogo",
                            data.getIntExtra("resid", R.drawable.alipay_icon));
                    break;
            }
        }
    }

    // 消息接收
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 支付宝结果处理
                case 1:
                    LoadingDialog.closeLoading();
                    // 获取返回结果
                    payResult = new PayResult((String) msg.obj);
                    // 检查返回结果的有效性
                    String resultInfo = payResult.getResult();
                    ResultChecker resultChecker = new ResultChecker(resultInfo);
                    // A checkSign value of 1 marks a bad signature. resultStatus is then left as
                    // it was, yet the report in message 2 is still sent.
                    int retVal = resultChecker.checkSign();
                    // 验签失败
                    if (retVal == 1) {
                        ToastUtil.show(PaymentActivity.this, "您的订单信息已被非法篡改,交易已取消");
                    } else { // 验签成功
                        // 获取回调结果码
                        resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (!TextUtils.equals(resultStatus, "9000")) {
                            // "8000" 代表支付结果还在处理中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.show(PaymentActivity.this, "正在处理中");
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtil.show(PaymentActivity.this, "已取消支付");
                            } else {
                                ToastUtil.show(PaymentActivity.this, "订单支付失败");
                            }
                        }
                    }
                    // 通知服务器
                    handler.sendEmptyMessage(2);
                    break;
                // 将支付结果通知服务器
                case 2:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("order_sn", order_sn);
                    map.put("return_status", resultStatus);
                    // Type 1 posts to the Alipay return address. Any other type, 3 included, posts
                    // to the UnionPay address.
                    if (type == 1) {
                        // 支付宝
                        map.put("metadata",
                                payResult.getResult() != null && payResult.getResult().length() >= 1 ? payResult
                                        .getResult() : payResult.getMemo());
                        RequestHelper.init().executeRequest(PaymentActivity.this, 1, PAYMENT, map,
                                PaymentActivity.this);
                    } else {
                        // 银联
                        RequestHelper.init().executeRequest(PaymentActivity.this, 1, UNION, map,
                                PaymentActivity.this);
                    }
                    LoadingDialog.shwoLoading(PaymentActivity.this, "提交中...");
                    break;
                // 网络错误
                case 3:
                    ToastUtil.show(PaymentActivity.this, "网络连接失败，请检查网络连接");
                    LoadingDialog.closeLoading();
                    break;
                // 加载订单支付信息
                case 4:
                    // The reply is handled in onDataSuccess under case 516, which fills subject,
                    // body, price and order_sn.
                    RequestHelper.init()
                            .executeRequest(PaymentActivity.this, 8, 516,
                                    ORDERPAYMENT + order_sn, PaymentActivity.this);
                    LoadingDialog.shwoLoading(PaymentActivity.this, null);
                    break;
                // 银联支付获取TN信息
                case 5:
                    // The reply is handled under case 770, which passes the trade number to
                    // UnionPay(String).
                    RequestHelper.init()
                            .executeRequest(PaymentActivity.this, 8, 770,
                                    UNIONPAY + order_sn, PaymentActivity.this);
                    break;
                // 微信支付
                case 6:
                    WeiXinPay();
                    break;
                default:
                    break;
            }
        };
    };

    // 返回结果回调
    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // Every branch ends at closeLoading below, so each reply clears the dialog opened for its
        // request.
        switch (action) {
        // 支付结果通知回调
            case 1:
                // A Post reply means the server took the report. Any other object is shown as a
                // toast.
                if (object instanceof Post) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(PaymentActivity.this, PayResultActivity.class);
                    // 支付宝
                    if (type == 1) {
                        // Alipay "6001" (cancelled) keeps the user here so they can pay again.
                        // "9000" sends "9000" to the result screen, and every other code sends
                        // "9001".
                        if (!TextUtils.equals(resultStatus, "6001")) {
                            intent.putExtra("status", TextUtils.equals(resultStatus, "9000") ? "9000" : "9001");
                            startActivity(intent);
                            finish();
                        }
                    } else if (type == 2) {
                        // 银联
                        if (!resultStatus.equalsIgnoreCase("cancel")) {
                            intent.putExtra("status", resultStatus.equalsIgnoreCase("success") ? "9000" : "9001");
                            startActivity(intent);
                            finish();
                        }

                    }
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            // 订单支付信息回调
            case 516:
                if (object instanceof SubmitOrder) {
                    // The server's order number replaces the one from the intent, and is used by
                    // the report and by later requests.
                    order_sn = ((SubmitOrder) object).getOrder_sn();
                    subject = ((SubmitOrder) object).getSubject();
                    body = ((SubmitOrder) object).getBody();
                    price = ((SubmitOrder) object).getTotal_fee();
                    product_name.setText(subject);
                    product_price.setText("￥ " + price);
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            // 银联支付TN
            case 770:
                if (object instanceof UnionPay) {
                    UnionPay(((UnionPay) object).getTn());
                } else {
                    ToastUtil.show(this, "支付失败");
                }
                break;
            // 微信支付回调
            case 775:
                if (object instanceof Wechat) {
                    // A Wechat reply carries the prepay data that WeiXinPay(Wechat) needs to build
                    // the request.
                    WeiXinPay((Wechat) object);
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            default:
                break;
        }
        LoadingDialog.closeLoading();
    }

    // 返回结果错误回调
    @Override
    public void onDataFailure(int action, String error) {
        // Every failed request shows the same generic error string.
        ToastUtil.show(this, getResources().getString(R.string.error_tip));
        LoadingDialog.closeLoading();
    }

    // 取消加载框
    @Override
    protected void onStop() {
        // Closes the dialog when the screen is hidden, for example while the UnionPay or WeChat
        // screen is in front.
        LoadingDialog.closeLoading();
        super.onStop();
    }

}
