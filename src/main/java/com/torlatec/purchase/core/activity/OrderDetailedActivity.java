/*
 * Loads one order's details for the signed-in shop, fills the screen, and then, if the order has
 * an invoice number, fetches its latest shipment entry. Every network call is started by sending a
 * numbered message to the handler. Each result comes back to onDataSuccess or onDataFailure keyed
 * by an action code, which updates the screen and the shared fields. The detailed and order_status
 * fields are only set by a successful detail response, and the click handlers read them.
 * Cancelling, reminding to ship and confirming receipt all end the screen with RESULT_OK when the
 * server returns a Post.
 */
package com.torlatec.purchase.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.OrderDetailedAdapter;
import com.torlatec.purchase.custom.ListViewForScrollView;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.OrderDetailed;
import com.torlatec.purchase.model.OrderProduct;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.Reason;
import com.torlatec.purchase.model.Shipments;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.DateUtil;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单/订单详情
 */
@ContentView( R.layout.activity_order_detailed )
public class OrderDetailedActivity extends BaseActivity implements ResponseCallBack, PullToRefreshBase.OnRefreshListener<ScrollView>, StateLayout.ClickListener {
    // 根布局
    @ViewInject( R.id.baseLayout )
    StateLayout baseLayout;
    // 标题
    @ViewInject( R.id.title )
    TextView title;
    // 下拉刷新布局
    @ViewInject( R.id.scrollView )
    PullToRefreshScrollView scrollView;
    // 状态
    @ViewInject( R.id.order_state )
    TextView order_state;
    // 自动关闭订单时间
    @ViewInject( R.id.close_time )
    TextView close_time;
    // 付款时间布局
    @ViewInject( R.id.pay_linearLayout )
    LinearLayout pay_linearLayout;
    // 付款时间
    @ViewInject( R.id.pay_time )
    TextView pay_time;
    // 发货时间布局
    @ViewInject( R.id.send_linearLayout )
    LinearLayout send_linearLayout;
    // 发货时间
    @ViewInject( R.id.send_time )
    TextView send_time;
    // 收货时间布局
    @ViewInject( R.id.receive_linearLayout )
    LinearLayout receive_linearLayout;
    // 收货时间
    @ViewInject( R.id.receive_time )
    TextView receive_time;
    // 商家
    @ViewInject( R.id.businessman )
    TextView businessman;
    // 热线电话
    @ViewInject( R.id.service_tel )
    TextView tel;
    // 订单单号
    @ViewInject( R.id.order_sn )
    TextView order_sn;
    // 下单时间
    @ViewInject( R.id.order_time )
    TextView order_time;
    // 收货人
    @ViewInject( R.id.consignee )
    TextView consignee;
    // 联系电话
    @ViewInject( R.id.mobile )
    TextView mobile;
    // 收货地址
    @ViewInject( R.id.address )
    TextView address;
    // 买家留言
    @ViewInject( R.id.message )
    TextView message;
    // 商品列表
    @ViewInject( R.id.listView )
    ListViewForScrollView listView;
    // 商品金额
    @ViewInject( R.id.goods_amount )
    TextView goods_amount;
    // 优惠券
    @ViewInject( R.id.coupon )
    TextView coupon;
    // 运费
    @ViewInject( R.id.freight )
    TextView freight;
    // 总计
    @ViewInject( R.id.total_amount )
    TextView total_amount;
    // 订单总价已修改
    @ViewInject( R.id.modify )
    ImageView modify;
    // 订单总价已修改，原价
    @ViewInject( R.id.original_amount )
    TextView original_amount;
    // 物流信息
    @ViewInject( R.id.shipping )
    LinearLayout shipping;
    /**
     * Text of the newest shipment record, filled by the 771 response.
     */
    @ViewInject( R.id.shipping_context )
    TextView shipping_context;
    /**
     * Time of that record; hidden when the response has no dateline.
     */
    @ViewInject( R.id.shipping_dateline )
    TextView shipping_dateline;
    // 操作1 (显示图片)
    @ViewInject( R.id.operate1 )
    ImageView operate1;
    // 操作2 (显示图片)
    @ViewInject( R.id.operate2 )
    ImageView operate2;

    /**
     * The adapter is bound to the same list instance that setData clears and refills, so
     * notifyDataSetChanged picks up the new products.
     */
    private OrderDetailedAdapter adapter;
    private List<OrderProduct> list;
    // 订单id
    private String order_id = null;
    // 店铺id
    private String shop_id = null;
    // 订单状态
    private String order_status = null;
    // 取消原因
    private String cancellation = null;
    /**
     * Set by the 772 response; dialog 1 splits its close reasons and ReturnActivity receives its
     * refund reason.
     */
    private Reason reason;
    /**
     * Null until the first successful 513 response; setData, the click handlers and handler
     * message 3 all dereference it.
     */
    private OrderDetailed detailed;
    // 接口地址
    private final String ORDERDETAILED = "http://api.purchase-service.example/order/details/";
    private final String NOTIFY = "http://api.purchase-service.example/order/shipments/notify/";
    private final String TAKEDELIVERY = "http://api.purchase-service.example/order/takedelivery/";
    private final String REASON = "http://api.purchase-service.example/order/reason";
    private final String CANCELLATION = "http://api.purchase-service.example/order/cancellation/";
    /**
     * SHIPMENTS is fetched as data (action 771) while SHIPMENT is opened as a page in WebActivity;
     * both get shipping_code and invoice_no appended as two path segments.
     */
    private final String SHIPMENTS = "http://app.purchase-service.example/shipments/api/";
    private final String SHIPMENT = "http://app.purchase-service.example/shipments/query/";

    /**
     * Read from the launch bundle; "1" makes back navigation start MainActivity instead of
     * finishing.
     */
    private String type = null;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    protected void initData() {
        // The launching intent must carry a bundle extra named "bundle" holding order_id; type may
        // be absent, which backClick treats as not "1".
        order_id = getIntent().getBundleExtra("bundle").getString("order_id");
        type = getIntent().getBundleExtra("bundle").getString("type");
        // shop_id is put into the detail, notify and take-delivery URLs and into the cancellation
        // form.
        shop_id = UserHelper.init(this).getUserInfo().getShop_id();
        title.setText("订单详情");
        // Only pull-from-start is enabled, so a refresh is always a pull-down on the header.
        scrollView.setScrollingWhileRefreshingEnabled(false);// 不允许加载数据时拖动视图
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        scrollView.setOnRefreshListener(this);
        list = new ArrayList<OrderProduct>();
        adapter = new OrderDetailedAdapter(this);
        // The adapter keeps the list reference, so later updates only mutate this list rather than
        // replace it.
        adapter.setList(list);
        listView.setAdapter(adapter);
        baseLayout.setListener(this);
        // Message 1 is the first load; pull-down refreshes use message 2 instead.
        handler.sendEmptyMessage(1);
        // Asks the scroll view to bring the status row into view so the screen opens at the top.
        scrollView.requestChildFocus(order_state, null);
    }

    /**
     * Requires detailed to be set. The resets below come first because this runs again on each
     * refresh, and views shown for an earlier status would otherwise stay visible.
     */
    public void setData() {
        // 隐藏
        pay_linearLayout.setVisibility(View.GONE);
        send_linearLayout.setVisibility(View.GONE);
        receive_linearLayout.setVisibility(View.GONE);
        close_time.setVisibility(View.GONE);
        original_amount.setVisibility(View.GONE);
        modify.setVisibility(View.GONE);
        operate1.setVisibility(View.VISIBLE);
        operate2.setVisibility(View.VISIBLE);
        // Payable total is goods plus freight minus coupon, e.g. "100.00" + "10.00" - "5.00" =
        // 105.0 before formatDigital; operate2Click and the 772 branch repeat the same sum.
        total_amount.setText(
                "￥"
                        + CommonHelper
                        .with()
                        .formatDigital(
                                (Float.parseFloat(detailed.getTotal_amount()) + Float.parseFloat(detailed.getShipping_fee()))
                                        - Float.parseFloat(detailed.getCoupon_amount())));
        freight.setText("￥" + detailed.getShipping_fee());
        coupon.setText("- ￥" + detailed.getCoupon_amount());
        goods_amount.setText("￥" + detailed.getTotal_amount());
        // Stored so that operate1Click, operate2Click and the 772 response can branch on the
        // status without re-reading detailed.
        order_status = detailed.getOrder_status();
        // 是否修改过价格
        if ("1".equals(detailed.getIs_changed())) {
            modify.setVisibility(View.VISIBLE);
            original_amount.setVisibility(View.VISIBLE);
            original_amount.setText("订单总价已修改，原价：￥" + CommonHelper.with().formatDigital(Float.parseFloat(detailed.getOriginal_amount())) + "元");
            if ( !order_status.equals("1")) original_amount.setPadding(ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10));
        }
        // 订单状态
        if (order_status.equals("1")) {
            close_time.setVisibility(View.VISIBLE);
            // create_time is in seconds. It is multiplied to milliseconds and two days are added,
            // e.g. 1000 s gives 1,000,000 + 172,800,000 = 173,800,000 ms.
            close_time.setText("订单自动关闭时间：" + DateUtil.dateToString(new Date(Long.parseLong(detailed.getCreate_time()) * 1000 + 2 * 24 * 60 * 60 * 1000), "yyyy-MM-dd  HH:mm"));
            operate1.setBackgroundResource(R.drawable.cancel_order_icon);
            operate2.setBackgroundResource(R.drawable.payment_icon);
            order_state.setText("等待买家付款");
        } else if (order_status.equals("2")) {
            operate1.setBackgroundResource(R.drawable.refund_icon);
            operate2.setBackgroundResource(R.drawable.remind_delivery_icon);
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(DateUtil.dateToString(detailed.getPayment_time(), "yyyy-MM-dd  HH:mm"));
            order_state.setText("等待卖家发货");
        } else if (order_status.equals("3")) {
            operate2.setBackgroundResource(R.drawable.confirm_received_icon);
            operate1.setBackgroundResource(R.drawable.shipments_icon);
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(DateUtil.dateToString(detailed.getPayment_time(), "yyyy-MM-dd  HH:mm"));
            send_linearLayout.setVisibility(View.VISIBLE);
            send_time.setText(DateUtil.dateToString(detailed.getShipping_time(), "yyyy-MM-dd  HH:mm"));
            order_state.setText("等待买家收货");
        } else if (order_status.equals("4")) {
            // For status 4, operate1Click opens RefundActivity with the order number.
            operate1.setBackgroundResource(R.drawable.refund_detailed_icon);
            operate2.setVisibility(View.GONE);
            order_state.setText("申请退款中");
        } else if (order_status.equals("5")) {
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            order_state.setText("无效订单");
        } else if (order_status.equals("6")) {
            operate1.setBackgroundResource(R.drawable.shipments_icon);
            operate2.setVisibility(View.GONE);
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(DateUtil.dateToString(detailed.getPayment_time(), "yyyy-MM-dd  HH:mm"));
            send_linearLayout.setVisibility(View.VISIBLE);
            send_time.setText(DateUtil.dateToString(detailed.getShipping_time(), "yyyy-MM-dd  HH:mm"));
            receive_linearLayout.setVisibility(View.VISIBLE);
            receive_time.setText(DateUtil.dateToString(detailed.getReceipt_time(), "yyyy-MM-dd  HH:mm"));
            order_state.setText("已确认收货");
        } else if (order_status.equals("7")) {
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            order_state.setText("取消订单");
        } else {
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            order_state.setText("未知状态，请联系客服");
        }
        businessman.setText(detailed.getFactory_name());
        tel.setText(detailed.getFactory_tel());
        order_sn.setText(detailed.getOrder_sn());
        // Here create_time is passed to the string overload of dateToString, unlike the close-time
        // line, which parses it itself.
        order_time.setText(DateUtil.dateToString(detailed.getCreate_time(), "yyyy-MM-dd  HH:mm"));
        consignee.setText(detailed.getConsignee());
        mobile.setText(detailed.getMobile());
        address.setText(detailed.getRegion() + "  " + detailed.getAddress());
        message.setText(TextUtils.isEmpty(detailed.getMessage()) ? "无" : detailed.getMessage());
        // The shared list is cleared before refilling, so refreshes replace the products instead
        // of appending to them.
        list.clear();
        list.addAll(detailed.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh( PullToRefreshBase<ScrollView> refreshView ) {
        // Only a pulled-down header triggers the refresh request.
        if (scrollView.isHeaderShown()) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void backClick( View v ) {
        // Any type other than "1" returns RESULT_OK to the caller. For "1" MainActivity is started
        // with type 4 and this activity is not finished.
        if ( !"1".equals(type)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            ActivityHelper.init(this).startActivity(MainActivity.class, bundle);
        }
    }

    @OnClick(R.id.shipping)
    public void shippingClick( View v ) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", "物流查询");
        intent.putExtra("url", SHIPMENT + detailed.getShipping_code() + "/" + detailed.getInvoice_no());
        intent.setClass(this, WebActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.talk)
    public void chatClick( View v ) {
        Bundle bundle = new Bundle();
        bundle.putString("factory_id", detailed.getFactory_id());
        bundle.putString("factory_name", detailed.getFactory_name());
        ActivityHelper.init(this).startActivity(ChatDetailedActivity.class, v, bundle);
    }

    @OnClick(R.id.operate1)
    public void operate1Click( View v ) {
        if (order_status.equals("1") || order_status.equals("2")) {
            handler.sendEmptyMessage(4);
        } else if (order_status.equals("3") || order_status.equals("6")) {
            shippingClick(null);
        } else if (order_status.equals("4")) {
            Intent intent = new Intent();
            intent.setClass(this, RefundActivity.class);
            intent.putExtra("order_sn", detailed.getOrder_sn());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @OnClick(R.id.operate2)
    public void operate2Click( View v ) {
        if (order_status.equals("1")) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(this, PaymentActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("order_sn", detailed.getOrder_sn());
            intent.putExtra("money", CommonHelper.with().formatDigital((Float.parseFloat(detailed.getTotal_amount()) + Float.parseFloat(detailed.getShipping_fee())) - Float.parseFloat(detailed.getCoupon_amount())));
            startActivity(intent);
        } else if (order_status.equals("2")) {
            // Dropping a still-queued message 6 first means rapid repeated taps made before the
            // handler runs collapse into one reminder request.
            handler.removeMessages(6);
            handler.sendEmptyMessage(6);
        } else if (order_status.equals("3")) {
            showDialog(2);
        }
    }

    // 发起网络请求
    private Handler handler = new Handler() {
        // Runs on the main thread. Each message code starts one request, and the action code
        // passed along is what onDataSuccess switches on.
        public void handleMessage( Message msg ) {
            // A new map per message, so form fields from one request never leak into another.
            Map<String, String> map = new HashMap<String, String>();
            switch (msg.what) {
            case 1:
                RequestHelper.init().executeRequest(OrderDetailedActivity.this, 513, ORDERDETAILED + shop_id + "/" + order_id, OrderDetailedActivity.this);
                break;
            case 2:
                // The refresh uses the same 513 action as the first load, so both land in the same
                // success branch.
                RequestHelper.init().executeRequest(OrderDetailedActivity.this, 8, 513, ORDERDETAILED + shop_id + "/" + order_id, OrderDetailedActivity.this);
                break;
            case 3:
                // Only sent from the 513 branch when invoice_no is non-empty, so detailed is
                // already set here.
                RequestHelper.init().executeRequest(OrderDetailedActivity.this, 771, SHIPMENTS + detailed.getShipping_code() + "/" + detailed.getInvoice_no(), OrderDetailedActivity.this);
                break;
            case 4:
                RequestHelper.init().executeRequest(OrderDetailedActivity.this, 772, REASON, OrderDetailedActivity.this);
                // The loading dialog opened here is closed at the top of onDataSuccess or in
                // onDataFailure.
                LoadingDialog.shwoLoading(OrderDetailedActivity.this, null);
                break;
            case 5:
                map.put("shop_id", shop_id);
                // cancellation must already hold the reason picked in dialog 1, which sets it just
                // before sending message 5.
                map.put("reason", cancellation);
                RequestHelper.init().executeRequest(OrderDetailedActivity.this, 1, CANCELLATION + order_id, map, OrderDetailedActivity.this);
                LoadingDialog.shwoLoading(OrderDetailedActivity.this, "操作中...");
                break;
            case 6:
                map.put("order_id", order_id);
                // Cancel, notify and take-delivery all use action 1, so they share one success
                // branch that finishes the screen.
                RequestHelper.init().executeRequest(OrderDetailedActivity.this, 1, NOTIFY + shop_id, map, OrderDetailedActivity.this);
                LoadingDialog.shwoLoading(OrderDetailedActivity.this, "操作中...");
                break;
            case 7:
                map.put("order_id", order_id);
                RequestHelper.init().executeRequest(OrderDetailedActivity.this, 1, TAKEDELIVERY + shop_id, map, OrderDetailedActivity.this);
                LoadingDialog.shwoLoading(OrderDetailedActivity.this, "操作中...");
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected Dialog onCreateDialog( int id ) {
        AlertDialog.Builder builder = null;
        switch (id) {
        case 1:
            builder = new AlertDialog.Builder(this);
            // The close reasons arrive as one string with "|" between entries, escaped because
            // split takes a regex, e.g. "a|b|c" gives three items.
            final String[] items = reason.getClose_reason().split("\\|");
            builder.setItems(items, new Dialog.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                    // Stores the tapped reason for message 5; any queued message 5 is removed
                    // first so only one cancellation is sent.
                    cancellation = items[which].toString();
                    handler.removeMessages(5);
                    handler.sendEmptyMessage(5);
                    dialog.cancel();
                }
            });
            builder.setPositiveButton("取消 ", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                    dialog.cancel();
                }
            });
            break;
        case 2:
            builder = new AlertDialog.Builder(this);
            TextView textView = new TextView(this);
            textView.setText("确定是否已收到货物？\n避免产生纠纷");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            // The message view gets 10dp of padding on every side and a white background so the
            // text stands apart inside the dialog.
            textView.setPadding(ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10));
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            builder.setView(textView);
            builder.setPositiveButton("是 ", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                    // Confirming receipt sends message 7, which posts the take-delivery request
                    // under action 1.
                    handler.removeMessages(7);
                    handler.sendEmptyMessage(7);
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int whichButton ) {
                    dialog.cancel();
                }
            });
            break;
        case 3:
            builder = new AlertDialog.Builder(this);
            TextView textView2 = new TextView(this);
            textView2.setText("取消退款后不能在申请退款,\n是否取消退款?");
            textView2.setGravity(Gravity.CENTER);
            textView2.setTextSize(16);
            textView2.setPadding(ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10));
            textView2.setBackgroundColor(getResources().getColor(R.color.white));
            builder.setView(textView2);
            builder.setPositiveButton("是 ", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {

                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int whichButton ) {
                    dialog.cancel();
                }
            });
            break;
        }
        return builder.create();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is handled; code 257 is the ReturnActivity request started in
        // the 772 branch, and it triggers a full reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 257:
                handler.sendEmptyMessage(1);
                break;
            }
        }
    }

    /**
     * 结果集
     * @param action 请求码
     * @param object 请求结果
     */
    @Override
    public void onDataSuccess( int action, int from, Object object ) {
        // Both the pull spinner and the loading dialog are closed for every action before the
        // result is examined.
        scrollView.onRefreshComplete();
        LoadingDialog.closeLoading();
        switch (action) {
        case 513:// 详情
            // Any object other than OrderDetailed is treated as an error message and shown as a
            // toast beside the error layout.
            if (object instanceof OrderDetailed) {
                detailed = (OrderDetailed) object;
                setData();
                // The shipment fetch starts only after setData, because message 3 reads detailed;
                // without an invoice number the tracking block stays hidden.
                baseLayout.showContent();
                // 若有物流信息
                if ( !TextUtils.isEmpty(detailed.getInvoice_no())) handler.sendEmptyMessage(3);
                else shipping.setVisibility(View.GONE);
            } else {
                baseLayout.showError();
                ToastUtil.show(this, object);
            }
            LoadingDialog.closeLoading();
            break;
        case 772:// 退款理由
            // A non-Reason result is shown as text and no dialog or screen opens.
            if (object instanceof Reason) {
                reason = (Reason) object;
                // 订单状态代码为1，为买家未付款。显示理由，可取消
                if (order_status.equals("1")) {
                    showDialog(1);
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(this, ReturnActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("status", detailed.getOrder_status());
                    intent.putExtra("money", CommonHelper.with().formatDigital((Float.parseFloat(detailed.getTotal_amount()) + Float.parseFloat(detailed.getShipping_fee())) - Float.parseFloat(detailed.getCoupon_amount())));
                    intent.putExtra("refund_reason", reason.getRefund_reason());
                    // 257 is the code onActivityResult checks to reload the order.
                    startActivityForResult(intent, 257);
                }
            } else ToastUtil.show(this, object.toString());
            break;
        case 1: // 订单操作：取消、催发货、确认收货
            // Only a Post counts as success; anything else is shown as a toast and the screen
            // stays open.
            if (object instanceof Post) {
                ToastUtil.show(this, "操作成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else ToastUtil.show(this, object);
            break;
        case 771:// 物流
            // A non-Shipments result is ignored, leaving the tracking block as the 513 branch left
            // it.
            if (object instanceof Shipments) {
                shipping.setVisibility(View.VISIBLE);
                shipping_context.setText(((Shipments) object).getContext());
                if ( !TextUtils.isEmpty(((Shipments) object).getDateline())) {
                    shipping_dateline.setVisibility(View.VISIBLE);
                    shipping_dateline.setText(((Shipments) object).getDateline());
                } else shipping_dateline.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public void onDataFailure( int action, String error ) {
        scrollView.onRefreshComplete();
        // Only a failed detail load switches to the error layout. Failed shipment lookups show no
        // toast, while other actions show the generic error text.
        if (action == 513) baseLayout.showError();
        LoadingDialog.closeLoading();
        if (action != 771) ToastUtil.show(this, getResources().getString(R.string.error_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry from the error layout shows the loading state and repeats the first-load request.
        baseLayout.showLoading();
        handler.sendEmptyMessage(1);
    }
}
