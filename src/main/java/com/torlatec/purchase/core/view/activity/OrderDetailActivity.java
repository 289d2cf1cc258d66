/*
 * Shows one purchase order and drives the actions the buyer can take on it. initData reads the
 * order id, then asks the presenter for the detail. The presenter answers through onDataSuccess or
 * onDataFailure, with an action code that picks the branch. A detail result fills the shared
 * detail field and calls setData, which draws the amounts, the status text and the two action
 * buttons. The click handlers then branch on order_status and either open another screen or send a
 * further request whose answer comes back through the same callbacks. Cancel, remind and confirm
 * all share action 256, and on success they leave this screen the same way the back button does.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.OrderDetailAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.LogisticsBean;
import com.torlatec.purchase.bean.OrderDetailBean;
import com.torlatec.purchase.bean.OrderProductBean;
import com.torlatec.purchase.bean.OrderReasonBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.core.presenter.OrderDetailPresenter;
import com.torlatec.purchase.custom.ListViewForScrollView;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.DateUtil;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * 订单详情
 */
@RequiresPresenter(OrderDetailPresenter.class)
public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener, AdapterView.OnItemClickListener {

    /**
     * Read once in initData from the "bundle" extra and sent with the detail, cancel, remind and
     * confirm requests. It stays null when that extra is absent.
     */
    private String order_id;//订单id
    /**
     * A value of 0 makes back and a successful submit finish with RESULT_OK. Any other value opens
     * MainActivity with type 3 instead.
     */
    private int type = 0;//跳转类型 0 正常跳转

    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;

    @Bind(R.id.order_state)
    TextView order_state;//订单状态

    @Bind(R.id.freight)
    TextView freight;//运费

    @Bind(R.id.coupon)
    TextView coupon;//优惠券

    @Bind(R.id.goods_amount)
    TextView goods_amount;//商品金额

    @Bind(R.id.total_amount)
    TextView total_amount;//订单总额

    @Bind(R.id.original_amount)
    TextView original_amount;//原价

    @Bind(R.id.close_time)
    TextView close_time;//自动关闭时间

    @Bind(R.id.modify)
    ImageView modify;//改价图标
    @Bind(R.id.consignee)
    TextView consignee;//收货人姓名

    @Bind(R.id.mobile)
    TextView mobile;//收货人手机号

    @Bind(R.id.address)
    TextView address;//收货地址

    @Bind(R.id.shipping)
    LinearLayout shipping;//物流信息

    @Bind(R.id.shipping_context)
    TextView shipping_context;//运送状态

    @Bind(R.id.shipping_dateline)
    TextView shipping_dateline;//运送时间

    @Bind(R.id.businessman)
    TextView businessman;//商家名称

    @Bind(R.id.service_tel)
    TextView tel;//商家电话

    @Bind(R.id.order_sn)
    TextView order_sn;//订单编号

    @Bind(R.id.message)
    TextView message;//备注信息

    @Bind(R.id.order_time)
    TextView order_time;//下单时间

    @Bind(R.id.pay_time)
    TextView pay_time;//付款时间

    @Bind(R.id.pay_linearLayout)
    LinearLayout pay_linearLayout;//付款时间布局

    @Bind(R.id.send_time)
    TextView send_time;//发货时间

    @Bind(R.id.send_linearLayout)
    LinearLayout send_linearLayout;//发货时间布局

    @Bind(R.id.receive_time)
    TextView receive_time;//收货时间

    @Bind(R.id.receive_linearLayout)
    LinearLayout receive_linearLayout;//收货时间布局

    @Bind(R.id.operate_left)
    ImageView operate_left;

    @Bind(R.id.operate_right)
    ImageView operate_right;

    @Bind(R.id.listView)
    ListViewForScrollView listView;

    private OrderDetailAdapter adapter;
    /**
     * This one list instance is shared with the adapter. setData clears and refills it in place,
     * so the adapter keeps seeing current rows, and onItemClick indexes into it by position.
     */
    List<OrderProductBean> list;

    /**
     * Set only in setData from the loaded detail. operateLeftClick, operateRightClick and action
     * 312 all branch on this string.
     */
    private String order_status;
    /**
     * Holds the latest OrderDetailBean from action 310. The click handlers and the refund amount
     * all read from it.
     */
    private OrderDetailBean detail;
    private OrderReasonBean reason;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    /**
     * Wraps the factory from the superclass so that each presenter it makes is attached to this
     * activity through takeView before it is returned.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<OrderDetailPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<OrderDetailPresenter>() {
            @Override
            public OrderDetailPresenter createPresenter() {
                OrderDetailPresenter presenter = superFactory.createPresenter();
                presenter.takeView(OrderDetailActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the detail through the refresh control, whose listener set in initData asks for
        // order_id again. This method does not call setIntent, so order_id keeps the value read in
        // initData.
        refreshView.autoRefresh();
    }

    /**
     * Sets the title bar with a back action, reads the extras, connects the list to its adapter,
     * and issues the first detail request.
     */
    @Override
    protected void initData() {

        builder.setIsBack(true)
                .setTitle("订单详情")
                .build();
        stateLayout.setOnStatusListener(this);

        // When the "bundle" extra is missing, order_id stays null and type stays 0.
        if (getIntent().getBundleExtra("bundle") != null) {
            order_id = getIntent().getBundleExtra("bundle").getString("order_id");//获取订单id
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);//0为正常跳转
        }

        list = new ArrayList<>();
        adapter = new OrderDetailAdapter(this);
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Pull-to-refresh sends the same detail request, and its answer comes back to action 310,
        // which ends the refresh.
        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getPresenter().requsetOrderDetail(order_id);
            }
        });
        getPresenter().requsetOrderDetail(order_id);

    }

    /**
     * 配置数据
     */
    public void setData() {

        //默认隐藏时间、原价等信息
        pay_linearLayout.setVisibility(View.GONE);
        // Every optional row is hidden first and only the matching status branch below shows it
        // again, so reloading an order whose status has changed leaves no stale rows from the
        // earlier state.
        send_linearLayout.setVisibility(View.GONE);
        receive_linearLayout.setVisibility(View.GONE);
        close_time.setVisibility(View.GONE);
        original_amount.setVisibility(View.GONE);
        modify.setVisibility(View.GONE);

        //显示左右按钮
        operate_left.setVisibility(View.VISIBLE);
        // The buttons are made visible again here because statuses 4 to 7 and unknown codes hide
        // one or both of them.
        operate_right.setVisibility(View.VISIBLE);

        // The amounts arrive as numeric strings. The shown total is goods amount plus shipping fee
        // minus coupon, for example "100" + "10" - "5" gives 105 before formatDigital formats it.
        total_amount.setText("￥" + CommonHelper.with().formatDigital(Float.parseFloat(detail.getTotal_amount()) + Float.parseFloat(detail.getShipping_fee()) - Float.parseFloat(detail.getCoupon_amount())));
        freight.setText("￥" + detail.getShipping_fee());
        coupon.setText("- ￥" + detail.getCoupon_amount());
        goods_amount.setText("￥" + detail.getTotal_amount());
        order_status = detail.getOrder_status();
        if ("1".equals(detail.getIs_changed())) {//判断是否修改过价格
            modify.setVisibility(View.VISIBLE);
            original_amount.setVisibility(View.VISIBLE);
            original_amount.setText("订单总价已修改，原价：￥" + CommonHelper.with().formatDigital(Float.parseFloat(detail.getOriginal_amount())) + "元");
            // The 10dp padding on all four sides is applied to the original-price line only when
            // the status is not 1, that is, when the close-time row stays hidden.
            if (!order_status.equals("1")) original_amount.setPadding(ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10));
        }
        // Each status code picks the state text, the icons for the two buttons and which time rows
        // to show. The click handlers below branch on the same codes.
        if (order_status.equals("1")) {
            close_time.setVisibility(View.VISIBLE);
            // sys_close_time is taken as a count of seconds and multiplied by 1000 to get the
            // milliseconds Date expects, for example "60" becomes 60000.
            close_time.setText("订单自动关闭时间：" + DateUtil.dateToString(new Date(Long.parseLong(detail.getSys_close_time()) * 1000), "yyyy-MM-dd  HH:mm"));
            RequestManager.loadImage().load(R.mipmap.cancel_order_icon).into(operate_left);
            RequestManager.loadImage().load(R.mipmap.payment_icon).into(operate_right);
            order_state.setText("等待买家付款");
        } else if (order_status.equals("2")) {
            RequestManager.loadImage().load(R.mipmap.refund_icon).into(operate_left);
            RequestManager.loadImage().load(R.mipmap.remind_delivery_icon).into(operate_right);
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(DateUtil.dateToString(detail.getPayment_time(), "yyyy-MM-dd  HH:mm"));
            order_state.setText("等待卖家发货");
        } else if (order_status.equals("3")) {
            RequestManager.loadImage().load(R.mipmap.shipments_icon).into(operate_left);
            RequestManager.loadImage().load(R.mipmap.confirm_received_icon).into(operate_right);
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(DateUtil.dateToString(detail.getPayment_time(), "yyyy-MM-dd  HH:mm"));
            send_linearLayout.setVisibility(View.VISIBLE);
            send_time.setText(DateUtil.dateToString(detail.getShipping_time(), "yyyy-MM-dd  HH:mm"));
            order_state.setText("等待买家收货");
        } else if (order_status.equals("4")) {
            RequestManager.loadImage().load(R.mipmap.refund_detailed_icon).into(operate_left);
            // Status 4 offers only the left button, which opens the refund detail, so the right
            // button is hidden.
            operate_right.setVisibility(View.GONE);
            order_state.setText("申请退款中");
        } else if (order_status.equals("5")) {
            operate_left.setVisibility(View.GONE);
            operate_right.setVisibility(View.GONE);
            order_state.setText("无效订单");
        } else if (order_status.equals("6")) {
            RequestManager.loadImage().load(R.mipmap.shipments_icon).into(operate_left);
            operate_right.setVisibility(View.GONE);
            pay_linearLayout.setVisibility(View.VISIBLE);
            pay_time.setText(DateUtil.dateToString(detail.getPayment_time(), "yyyy-MM-dd  HH:mm"));
            send_linearLayout.setVisibility(View.VISIBLE);
            send_time.setText(DateUtil.dateToString(detail.getShipping_time(), "yyyy-MM-dd  HH:mm"));
            receive_linearLayout.setVisibility(View.VISIBLE);
            receive_time.setText(DateUtil.dateToString(detail.getReceipt_time(), "yyyy-MM-dd  HH:mm"));
            order_state.setText("已确认收货");
        } else if (order_status.equals("7")) {
            operate_left.setVisibility(View.GONE);
            operate_right.setVisibility(View.GONE);
            order_state.setText("取消订单");
        } else {
            operate_left.setVisibility(View.GONE);
            operate_right.setVisibility(View.GONE);
            order_state.setText("未知状态，请联系客服");
        }


        businessman.setText(detail.getFactory_name());
        tel.setText(detail.getFactory_tel());
        order_sn.setText(detail.getOrder_sn());
        order_time.setText(DateUtil.dateToString(detail.getCreate_time(), "yyyy-MM-dd  HH:mm"));
        consignee.setText(detail.getConsignee());
        mobile.setText(detail.getMobile());
        address.setText(detail.getRegion() + "  " + detail.getAddress());
        // An empty or null remark is shown as "无" (none) rather than left blank.
        message.setText(TextUtils.isEmpty(detail.getMessage()) ? "无" : detail.getMessage());

        list.clear();
        list.addAll(detail.getList());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.shipping)
    void shippingClick() {
        // The tracking URL is this base followed by shipping_code, a slash and invoice_no. For
        // example, code "sf" and invoice "123" append "sf/123".
        String logistics = "http://app.vendor.example/shipments/query/";
        Bundle bundle = new Bundle();
        bundle.putString("title", "物流查询");
        bundle.putString("url", logistics + detail.getShipping_code() + "/" + detail.getInvoice_no());
        // Besides its own click, this is also called from operateLeftClick for statuses 3 and 6.
        ActivityHelper.init(this).startActivity(WebActivity.class, bundle);
    }

    /**
     * Opens a chat with the seller of this order, identified by factory_id, with factory_name
     * passed along.
     */
    @OnClick(R.id.chat_line)
    void chatClick() {
        Bundle bundle = new Bundle();
        bundle.putString("factory_id", detail.getFactory_id());
        bundle.putString("factory_name", detail.getFactory_name());
        ActivityHelper.init(this).startActivity(ChatDetailActivity.class, bundle);
    }

    /**
     * 单选
     *
     * @param items 可选的取消原因
     */
    public void singleChoice(String[] items) {
        // The first reason is preselected. Choosing a reason sends order_id and the chosen text as
        // the cancel request, and the answer arrives as action 256.
        new MaterialDialog.Builder(this)
                .items(items)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        dialog.cancel();
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", order_id);
                        map.put("reason", text.toString());
                        getPresenter().requsetCancelOrder(map);
                        // OrderDetailActivity.this.dialog refers to the activity's own progress
                        // dialog, because inside the callback the name dialog would mean the
                        // choice dialog passed as a parameter.
                        OrderDetailActivity.this.dialog.setContent("正在提交");
                        OrderDetailActivity.this.dialog.show();
                        // Returning true tells the dialog to accept the selection.
                        return true;
                    }
                })
                .show();
    }

    /**
     * 温馨提示
     */
    public void tip() {
        // Asks the buyer to confirm receipt before sending the request. Only the positive button
        // sends it, and the answer comes back as action 256.
        new MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("确定是否已收到货物？\n避免产生纠纷")
                .positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.cancel();
                        getPresenter().requsetConfirmOrder(order_id);
                        OrderDetailActivity.this.dialog.setContent("正在提交");
                        OrderDetailActivity.this.dialog.show();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }
                })
                .negativeText("取消")
                .show();
    }

    @Override
    public void onBackClick() {
        // This matches the exit used after a successful submit in action 256, so both ways of
        // leaving return to the same place.
        if (type == 0) {//正常跳转
            setResult(RESULT_OK);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            ActivityHelper.init(this).startActivity(MainActivity.class, bundle);
        }

    }

    @OnClick(R.id.operate_left)
    void operateLeftClick() {

        // Statuses 1 and 2 both first fetch the reason lists. Action 312 then chooses between the
        // cancel dialog for status 1 and the refund screen for status 2.
        if (order_status.equals("1") ||
                order_status.equals("2")) {//取消订单 退款
            getPresenter().requsetOrderReason();
        } else if (order_status.equals("3") ||
                order_status.equals("6")) {//物流信息
            shippingClick();
        } else if (order_status.equals("4")) {//退款详情
            Bundle bundle = new Bundle();
            bundle.putString("order_sn", detail.getOrder_sn());
            ActivityHelper.init(this).startActivity(RefundDetailActivity.class, bundle);
        }

    }

    @OnClick(R.id.operate_right)
    public void operateRightClick(View view) {

        // The network check guards only the payment screen. The remind request below goes out
        // without it.
        if (order_status.equals("1")) { //付款
            if (!CommonHelper.with().checkNetWork(this)) {
                ToastUtil.show(this, "暂无网络连接,请检查后再试");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", detail.getOrder_sn());
                ActivityHelper.init(this).startActivity(PaymentActivity.class, bundle);
            }

        } else if (order_status.equals("2")) {//提醒发货
            // The reply comes back as action 256, which closes the progress dialog shown here.
            getPresenter().requsetRemindOrder(order_id);
            dialog.setContent("正在提交");
            dialog.show();
        } else if (order_status.equals("3")) {//确认收货
            tip();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes the shared list that setData filled, so the tapped row maps to the
        // product in the same place.
        bundle.putString("product_id", list.get(position).getProduct_id());
        ActivityHelper.init(getActivity()).startActivity(ProductDetailActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//判断响应码
            switch (requestCode) {
                // 257 is the request code used when ApplyRefundActivity is opened from action 312,
                // so a finished refund application reloads this order.
                case 257:
                    refreshView.autoRefresh();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // When the object is not the expected bean for its action, it is treated as a message and
        // shown in a toast.
        switch (action) {
            // Cancel, remind and confirm share this code. Any success first closes the progress
            // dialog and then leaves the screen the same way as onBackClick.
            case 256://取消订单 提醒发货 确认收货
                dialog.cancel();
                if (object instanceof PostBean) {
                    ToastUtil.show(this, "提交成功");
                    if (type == 0) {//正常跳转
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        ActivityHelper.init(this).startActivity(MainActivity.class, bundle);
                    }
                } else {
                    ToastUtil.show(this, object);
                }

                break;
            case 310://订单详情
                // The refresh spinner is stopped whether or not a detail bean arrived.
                refreshView.finishRefresh();
                if (object instanceof OrderDetailBean) {
                    detail = (OrderDetailBean) object;
                    setData();
                    stateLayout.showContent();

                    // Logistics are requested only when there is a tracking number, and the answer
                    // arrives as action 311. Without one the logistics row is hidden.
                    if (!TextUtils.isEmpty(detail.getInvoice_no())) { //有物流单号时请求物流信息
                        getPresenter().requsetLogistics(detail.getShipping_code(), detail.getInvoice_no());
                    } else {
                        shipping.setVisibility(View.GONE);
                    }
                } else {
                    stateLayout.showError();
                    ToastUtil.show(this, object);
                }

                break;
            case 311://获取物流状态
                if (object instanceof LogisticsBean) {
                    shipping.setVisibility(View.VISIBLE);
                    shipping_context.setText(((LogisticsBean) object).getContext());
                    // The time line is hidden when the logistics result has no dateline, while the
                    // status text still shows.
                    if (!TextUtils.isEmpty(((LogisticsBean) object).getDateline())) {
                        shipping_dateline.setVisibility(View.VISIBLE);
                        shipping_dateline.setText(((LogisticsBean) object).getDateline());
                    } else {
                        shipping_dateline.setVisibility(View.GONE);
                    }
                } else {
                    shipping.setVisibility(View.GONE);
                }
                break;
            case 312: //取消订单原因 退款原因
                if (object instanceof OrderReasonBean) {
                    reason = (OrderReasonBean) object;
                    // Only statuses 1 and 2 request the reasons, so the else branch here handles
                    // the refund for status 2.
                    if (order_status.equals("1")) {//取消订单
                        // close_reason holds its reasons joined by "|". The backslashes are needed
                        // because split takes a regex, so "a|b|c" gives three dialog items.
                        singleChoice(reason.getClose_reason().split("\\|"));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", order_id);
                        bundle.putString("refund_reason", reason.getRefund_reason());
                        // This uses the same total formula as the amount shown in setData, so the
                        // refund form starts from the displayed total.
                        bundle.putString("amounts", CommonHelper.with().formatDigital(Float.parseFloat(detail.getTotal_amount()) + Float.parseFloat(detail.getShipping_fee()) - Float.parseFloat(detail.getCoupon_amount())));
                        ActivityHelper.init(this).startActivityForResult(ApplyRefundActivity.class, bundle, 257);
                    }
                } else {
                    ToastUtil.show(this, object.toString());
                }
                break;
        }
    }

    /**
     * Clears both the progress dialog and the refresh spinner, whichever request failed. Only a
     * failed detail load (310) switches to the error view, since after the other actions the
     * content already on screen is still valid.
     */
    @Override
    public void onDataFailure(int action, String error) {
        dialog.cancel();
        refreshView.finishRefresh();
        if (action == 310) stateLayout.showError();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
