/*
 * Loads one order's details for the current shop, shows them according to the order's status code,
 * and offers the buyer actions that depend on that status. Every network step goes through the
 * handler: message codes 1 to 5 each start one GetDataHelper request and show the loading dialog.
 * Each request is tagged with a type: 521 for details, 256 for order actions and 1025 for reason
 * lists. Replies come back through onDataSuccess or onDataError under that type, and both close
 * the loading dialog. The detailed and order_status fields are filled only by a successful details
 * load, and the click handlers, dialogs and reason callback all read them.
 */
package com.torlatec.purchase.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.OrderDetailedAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.OrderDetailed;
import com.torlatec.purchase.bean.OrderProduct;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.bean.Reason;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.CallWindow;
import com.torlatec.purchase.view.ListViewForScrollView;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
@ContentView(R.layout.activity_order_detailed)
public class OrderDetailedActivity extends BaseActivity implements DataCallBack, PullToRefreshBase.OnRefreshListener<ScrollView> {
    @ViewInject(R.id.tip)
    RelativeLayout tip;
    @ViewInject(R.id.tip_logo)
    ImageView tip_logo;
    @ViewInject(R.id.tip_message)
    TextView tip_message;

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @ViewInject(R.id.success)
    LinearLayout success;

    @ViewInject(R.id.close_time)
    TextView close_time;
    @ViewInject(R.id.order_state)
    TextView order_state;
    @ViewInject(R.id.operate1)
    TextView operate1;
    @ViewInject(R.id.operate2)
    TextView operate2;
    @ViewInject(R.id.total_amount)
    TextView total_amount;
    @ViewInject(R.id.original_amount)
    TextView original_amount;
    @ViewInject(R.id.modify)
    ImageView modify;
    @ViewInject(R.id.listView)
    ListViewForScrollView listView;
    @ViewInject(R.id.businessman)
    TextView businessman;
    @ViewInject(R.id.order_sn)
    TextView order_sn;
    @ViewInject(R.id.order_time)
    TextView order_time;
    @ViewInject(R.id.pay_linearLayout)
    LinearLayout pay_linearLayout;
    @ViewInject(R.id.pay_time)
    TextView pay_time;
    @ViewInject(R.id.send_linearLayout)
    LinearLayout send_linearLayout;
    @ViewInject(R.id.send_time)
    TextView send_time;
    @ViewInject(R.id.receive_linearLayout)
    LinearLayout receive_linearLayout;
    @ViewInject(R.id.receive_time)
    TextView receive_time;
    @ViewInject(R.id.consignee)
    TextView consignee;
    @ViewInject(R.id.mobile)
    TextView mobile;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.message)
    TextView message;

    /**
     * Taken from the "order_id" intent extra; it becomes part of the details and cancellation URLs
     * and the body of the notify and take-delivery requests.
     */
    private String order_id;
    /**
     * Reason picked in cancel dialog 1; handler message 4 reads it, so it must be set before that
     * message is sent.
     */
    private String cancellation;
    /**
     * Status code copied from detailed in setData; "1" to "7" select the screen layout and what
     * the operate buttons do.
     */
    private String order_status;
    private SimpleDateFormat dateFormat;

    private OrderDetailedAdapter adapter;
    private List<OrderProduct> list;
    /**
     * Last order returned by a details load; each successful load replaces it.
     */
    private OrderDetailed detailed;
    /**
     * Reason lists from the type 1025 reply; close reasons fill cancel dialog 1 and refund reasons
     * are passed on to ReturnActivity.
     */
    private Reason reason2;

    /**
     * URL bases; the call sites in the handler append the shop id, the order id or both.
     */
    private final String ORDERDETAILED = "https://api.mall.example/order/details/";
    private final String NOTIFY = "https://api.mall.example/order/shipments/notify/";
    private final String TAKEDELIVERY = "https://api.mall.example/order/takedelivery/";
    private final String CANCELLATION = "https://api.mall.example/order/cancellation/";
    private final String REASON = "https://api.mall.example/order/reason";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStop() {
        // Cancels this activity's requests through RequestManager when the screen stops; nothing
        // in this class reloads on restart, so a reload then comes only from a pull, a tip tap or
        // an activity result.
        super.onStop();
        RequestManager.cancelAll(this);
    }

    @Override
    public void initView() {
        // Registers the screen with the application, injects the views, sets pull-to-refresh to
        // pull only from the top, binds the product list to its adapter, then queues the first
        // load.
        BaseApplication.getInstance().addActivity(this);

        // Fills title and every other @ViewInject field, so it has to run before any of them is
        // touched below.
        ViewUtils.inject(this);
        title.setText("订单详情");

        scrollView.setScrollingWhileRefreshingEnabled(false);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        scrollView.setOnRefreshListener(this);

        order_id = getIntent().getStringExtra("order_id");
        // Server times are Unix seconds; each call site multiplies them by 1000 before formatting
        // with this pattern, which has two spaces between date and time.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

        list = new ArrayList<OrderProduct>();
        adapter = new OrderDetailedAdapter(this);
        // The adapter shares this list instance; setData clears and refills it in place and then
        // notifies, rather than handing over a new list.
        adapter.setList(list);
        listView.setAdapter(adapter);

        // Goes through handler message 1 rather than calling GetDataHelper here, so the first load
        // also shows the loading dialog.
        handler.sendEmptyMessage(1);
    }

    public void setData() {
        // Needs detailed to be set with a non-empty order id. All optional rows are hidden first
        // and then shown per status, so a refresh that changes status leaves no stale rows.
        list.clear();
        list.addAll(detailed.getList());
        adapter.notifyDataSetChanged();

        pay_linearLayout.setVisibility(View.GONE);
        send_linearLayout.setVisibility(View.GONE);
        receive_linearLayout.setVisibility(View.GONE);
        close_time.setVisibility(View.GONE);
        original_amount.setVisibility(View.GONE);
        modify.setVisibility(View.GONE);
        order_status = detailed.getOrder_status();

        // An is_changed of "1" shows the edit mark and the original price next to the new total.
        if ("1".equals(detailed.getIs_changed())) {
            modify.setVisibility(View.VISIBLE);
            original_amount.setVisibility(View.VISIBLE);
            original_amount.setText("订单总价已修改，原价：￥" + detailed.getOriginal_amount() + "元");

            // Extra padding is added only when the close-time line is not shown, since that line
            // appears only for status "1".
            if (!order_status.equals("1")) {
                original_amount.setPadding(CommonUtil.dip2pix(10), CommonUtil.dip2pix(10), CommonUtil.dip2pix(10), CommonUtil.dip2pix(10));
            }
        }

        if (order_status.equals("1")) {// 未付款
            close_time.setVisibility(View.VISIBLE);
            // Close time is create time plus 172800000 ms (48 hours); create_time "1000" gives
            // 1000000 + 172800000 = 173800000 ms. A null or non-numeric create_time makes
            // parseLong throw.
            close_time.setText("订单自动关闭时间："
                    + dateFormat.format(new Date(Long.parseLong(detailed.getCreate_time()) * 1000 + 172800000)));
            operate1.setText("取消订单");
            operate2.setText("确认付款");
            order_state.setText("等待买家付款");

        } else if (order_status.equals("2")) {// 已付款
            operate1.setText("申请退款");
            operate2.setText("提醒发货");
            pay_linearLayout.setVisibility(View.VISIBLE);
            // Paid orders show the payment time; parseLong throws if payment_time is missing or
            // not a number.
            pay_time.setText(dateFormat.format(new Date(Long.parseLong(detailed.getPayment_time()) * 1000)));
            order_state.setText("等待卖家发货");

        } else if (order_status.equals("3")) {// 已发货
            operate1.setText("申请退款");
            operate2.setText("确认收货");
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(dateFormat.format(new Date(Long.parseLong(detailed.getPayment_time()) * 1000)));
            send_linearLayout.setVisibility(View.VISIBLE);
            send_time.setText(dateFormat.format(new Date(Long.parseLong(detailed.getShipping_time()) * 1000)));
            order_state.setText("等待买家收货");

        } else if (order_status.equals("4")) {// 申请退款中
            // Refund-pending, invalid and cancelled orders (4, 5, 7) hide both action buttons.
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            order_state.setText("申请退款中");

        } else if (order_status.equals("5")) {// 无效订单
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            order_state.setText("无效订单");

        } else if (order_status.equals("6")) {// 已确认收货
            // A received order keeps only the refund button and shows all three timestamps.
            operate1.setText("申请退款");
            operate2.setVisibility(View.GONE);
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(dateFormat.format(new Date(Long.parseLong(detailed.getPayment_time()) * 1000)));
            send_linearLayout.setVisibility(View.VISIBLE);
            send_time.setText(dateFormat.format(new Date(Long.parseLong(detailed.getShipping_time()) * 1000)));
            receive_linearLayout.setVisibility(View.VISIBLE);
            receive_time.setText(dateFormat.format(new Date(Long.parseLong(detailed.getReceipt_time()) * 1000)));
            order_state.setText("已确认收货");

        } else if (order_status.equals("7")) {// 取消订单
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            order_state.setText("取消订单");

        } else {
            // Any code outside "1" to "7" hides both buttons and asks the user to contact support.
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            order_state.setText("未知状态，请联系客服");
        }

        total_amount.setText(detailed.getTotal_amount());
        businessman.setText(detailed.getFactory_name());
        order_sn.setText(detailed.getOrder_sn());
        // Order time is the plain create time, without the 48-hour offset used for the close time.
        order_time.setText(dateFormat.format(new Date(Long.parseLong(detailed.getCreate_time()) * 1000)));
        consignee.setText(detailed.getConsignee());
        mobile.setText(detailed.getMobile());
        // Region and street address are joined with two spaces.
        address.setText(detailed.getRegion() + "  " + detailed.getAddress());
        message.setText(detailed.getMessage());
    }

    // 重新加载
    @OnClick(R.id.tip)
    public void tipClick(View view) {
        // Dropping any queued reload first means repeated taps leave at most one pending message
        // 1.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    // 返回
    @OnClick(R.id.back)
    public void backClick(View view) {
        finish();
    }

    // 客服
    @OnClick(R.id.call_phone)
    public void callClick(View view) {
        // Reads detailed, so the order must already be loaded; with no factory phone number only a
        // toast is shown.
        if (CommonUtil.isEmpty(detailed.getFactory_tel())) {
            ToastUtil.show(this, "抱歉,暂无客服电话");
        } else {
            CallWindow view2 = new CallWindow(this, detailed.getFactory_tel());
            view2.setFocusable(true);
            // The call popup is anchored to the call button and shown centred at the bottom of the
            // screen.
            view2.showAtLocation(findViewById(R.id.call_phone), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // operate1
    @OnClick(R.id.operate1)
    public void operate1Click(View view) {
        // For statuses 1, 2, 3 and 6 the reason lists are fetched first (message 5); the 1025
        // reply then chooses the cancel dialog for status "1" or the refund screen for the rest.
        // Other statuses do nothing.
        if (order_status.equals("1") || order_status.equals("2") || order_status.equals("3")
                || order_status.equals("6")) {
            handler.sendEmptyMessage(5);// 获取取消或退款原因
        }
    }

    // operate2
    @OnClick(R.id.operate2)
    public void operate2Click(View view) {
        // Status "1" opens payment with type "2", the order number and the total; "2" sends a
        // shipping reminder; "3" asks for confirmation through dialog 2, whose yes button sends
        // message 3.
        if (order_status.equals("1")) {// 待付款
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(this, PaymentActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("order_sn", detailed.getOrder_sn());
            intent.putExtra("money", detailed.getTotal_amount());
            startActivity(intent);
        } else if (order_status.equals("2")) {// 待发货
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        } else if (order_status.equals("3")) {// 待收货
            showDialog(2);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = null;
        switch (id) {
            case 1:// 取消订单
                builder = new AlertDialog.Builder(this);

                // The close reasons come as one string split on a literal pipe, escaped because
                // split takes a regex; "A|B|C" gives three items.
                final String items[] = reason2.getClose_reason().split("\\|");

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The chosen text is stored before message 4 is queued, so the cancel
                        // request carries it.
                        cancellation = items[i].toString();
                        handler.removeMessages(4);
                        handler.sendEmptyMessage(4);
                        dialogInterface.cancel();
                    }
                });

                builder.setPositiveButton("取消 ", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;

            case 2:// 确认收货
                builder = new AlertDialog.Builder(this);
                TextView view = new TextView(this);
                view.setText("确定是否已收到货物？\n避免产生纠纷");
                view.setGravity(Gravity.CENTER);
                view.setTextSize(16.0F);
                view.setPadding(CommonUtil.dip2pix(10), CommonUtil.dip2pix(10), CommonUtil.dip2pix(10),
                        CommonUtil.dip2pix(10));
                view.setBackgroundColor(getResources().getColor(R.color.white));
                builder.setView(view);
                // Yes only queues the take-delivery request; the screen closes after the request
                // succeeds, in the 256 branch of onDataSuccess.
                builder.setPositiveButton("是 ", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.removeMessages(3);
                        handler.sendEmptyMessage(3);
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("否", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;

            case 3:// 取消退款
                builder = new AlertDialog.Builder(this);
                TextView refundTip = new TextView(this);
                refundTip.setText("取消退款后不能在申请退款,\n是否取消退款?");
                refundTip.setGravity(Gravity.CENTER);
                refundTip.setTextSize(16.0F);
                refundTip.setPadding(CommonUtil.dip2pix(10), CommonUtil.dip2pix(10), CommonUtil.dip2pix(10),
                        CommonUtil.dip2pix(10));
                refundTip.setBackgroundColor(getResources().getColor(R.color.white));
                builder.setView(refundTip);
                builder.setPositiveButton("是 ", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("否", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
        }
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 257:
                        handler.sendEmptyMessage(1);
                        break;
                }
                break;
        }
    }

    /**
     * Created while the activity is built, so messages are handled on that thread's looper. Each
     * message code maps to one request, and the type number passed along routes the reply in
     * onDataSuccess.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = new HashMap<String, String>();
            switch (msg.what) {
                case 1:
                    // The details URL is the base plus shop id, a slash and the order id.
                    GetDataHelper.getData(
                            OrderDetailedActivity.this,
                            521,
                            false,
                            ORDERDETAILED + BaseApplication.getInstance().getUserInfo().getShop_id() + "/" + order_id,
                            OrderDetailedActivity.this);
                    break;

                case 2:// 提醒发货
                    // Shipping reminder and take-delivery both post order_id to their base URL
                    // followed by the shop id.
                    map.put("order_id", order_id);
                    GetDataHelper.getData(OrderDetailedActivity.this, 256, true, NOTIFY
                            + BaseApplication.getInstance().getUserInfo().getShop_id(), map, OrderDetailedActivity.this);
                    break;

                case 3:// 确认收货
                    map.put("order_id", order_id);
                    GetDataHelper.getData(OrderDetailedActivity.this, 256, true, TAKEDELIVERY
                            + BaseApplication.getInstance().getUserInfo().getShop_id(), map, OrderDetailedActivity.this);
                    break;

                case 4:// 取消订单
                    // Cancellation puts the order id in the URL and posts the chosen reason
                    // together with shop_id.
                    map.put("reason", cancellation);
                    map.put("shop_id", BaseApplication.getInstance().getUserInfo().getShop_id());
                    GetDataHelper.getData(OrderDetailedActivity.this, 256, true, CANCELLATION + order_id, map,
                            OrderDetailedActivity.this);
                    break;

                case 5:
                    GetDataHelper.getData(OrderDetailedActivity.this, 1025, true, REASON,
                            OrderDetailedActivity.this);
                    break;
            }
            // Runs after every message, even an unknown code; onDataSuccess and onDataError are
            // where it gets closed.
            LoadingDialog.shwoLoading(OrderDetailedActivity.this, null);
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only a pull on the top header reloads the details; this matches the PULL_FROM_START mode
        // set in initView.
        if (scrollView.isHeaderShown()) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDataSuccess(int type, int isNetwork, Object object) {
        // Ends the refresh animation for every reply type, not only for details loads.
        scrollView.onRefreshComplete();
        switch (type) {
            case 256:// 通知发货，确认收货，取消订单
                // A Post object means the action succeeded; RESULT_OK lets the calling screen know
                // before this one closes. Any other object is shown as a toast.
                if (object instanceof Post) {
                    ToastUtil.show(this, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(this, object);
                }
                break;

            case 521:// 订单详情
                if (object instanceof OrderDetailed) {
                    detailed = (OrderDetailed) object;
                    // setData runs only for a non-empty order_id; an empty order_id only switches the
                    // view to the "暂无数据" tip.
                    if (!CommonUtil.isEmpty(detailed.getOrder_id())) {
                        setData();
                        tip.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                    } else {
                        success.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);
                        tip_message.setText("暂无数据");
                    }
                } else {
                    ToastUtil.show(this, object);
                }
                break;

            case 1025:
                // The reason reply is used for status "1" to cancel and otherwise to start a
                // refund; ReturnActivity receives the status, total and refund reasons and returns
                // under request code 257.
                if (object instanceof Reason) {
                    reason2 = (Reason) object;
                    if (order_status.equals("1")) {
                        showDialog(1);// 取消订单
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(this, ReturnActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("status", detailed.getOrder_status());
                        intent.putExtra("money", detailed.getTotal_amount());
                        intent.putExtra("refund_reason", reason2.getRefund_reason());
                        startActivityForResult(intent, 257);// 申请退款
                    }
                } else {
                    ToastUtil.show(this, object.toString());
                }
                break;
        }
        LoadingDialog.closeLoading();
    }

    @Override
    public void onDataError(int type, String error) {
        // Only a failed details load (521) swaps to the tip view, whose tap handler reloads. Every
        // error also shows a toast, using the error_tip string when the error text is empty.
        scrollView.onRefreshComplete();
        if (type == 521) {
            success.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            tip_message.setText("点击屏幕，重新加载 …");
        }
        LoadingDialog.closeLoading();
        ToastUtil.show(this, CommonUtil.isEmpty(error) ? getResources().getString(R.string.error_tip) : error);
    }
}
