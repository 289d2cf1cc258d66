/*
 * Checks the order list and detail screens in each status. Orders are placed over HTTP by
 * placeOrder and then moved on by writing fields straight into the server's order map. Those maps
 * are shared with the server, so every read and write of them is synchronized on server. The
 * detail's operate_left and operate_right buttons change meaning with the status. Each test taps
 * them, then checks the stored order_status and the screen reopened through detail().
 */
package com.torlatec.purchase.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.ApplyRefundActivity;
import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.core.view.activity.OrderDetailActivity;
import com.torlatec.purchase.core.view.activity.PaymentActivity;
import com.torlatec.purchase.core.view.activity.RefundDetailActivity;
import com.torlatec.purchase.core.view.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Orders by status, and what the order detail offers in each state; refunds. */
public class OrderTest extends BuyTest {

    /** Moves an order to a state that only payment (2) or the supplier (3) could reach. */
    private static void moveTo(Map<String, Object> order, String status) {
        // Writes under the server's lock; payment_time is set for both states, and state "3" also
        // gets the shipping fields that the detail and logistics page show.
        synchronized (server) {
            // The current time in whole seconds, as a string.
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            order.put("order_status", status);
            order.put("payment_time", now);
            if ("3".equals(status)) {
                order.put("shipping_time", now);
                order.put("shipping_code", "sf");
                order.put("invoice_no", "SF1001");
            }
        }
    }

    private static String status(Map<String, Object> order) {
        synchronized (server) {
            return (String) order.get("order_status");
        }
    }

    /** The detail screen as OrderActivity opens it. */
    private static OrderDetailActivity detail(Map<String, Object> order) throws Exception {
        // Only order_id is passed, and text in order_sn shows the order has loaded.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", (String) order.get("order_id"));
        final OrderDetailActivity screen = start(OrderDetailActivity.class, bundle);
        assertTrue(waitFor(() -> text(screen, R.id.order_sn).length() > 0));
        return screen;
    }

    /** The dialog on screen, once it shows. */
    private static MaterialDialog dialog() throws Exception {
        // Checks both the dialog type and that it is showing, so an older or closed dialog does
        // not count.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an item of the single-choice dialog on screen. */
    private static void choose(int item) throws Exception {
        // getChildAt takes a visible child, so the item index must be on screen in the dialog's
        // list.
        ListView items = dialog().getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        // Idling runs the handler of the chosen item before the caller checks its effect.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ordersByStatusAndCancelWithReason() throws Exception {
        signIn();
        // The first order is marked paid; the unpaid order placed second is expected in the top
        // row.
        moveTo(placeOrder(3, 5, null), "2");
        Map<String, Object> unpaid = placeOrder(1, 10, null);
        OrderActivity orders = start(OrderActivity.class, null); // as the home tab opens it
        final RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getChildCount() >= 2));
        assertEquals("等待买家付款", text(rows.getChildAt(0), R.id.order_status));
        assertEquals("等待卖家发货", text(rows.getChildAt(1), R.id.order_status));
        click(orders, R.id.radioButton2); // 待付款
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1));
        assertEquals("合计：￥378.00", text(rows.getChildAt(0), R.id.total_amount)); // as the detail's 实付款
        click(rows.getChildAt(0));
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        shows(detail, R.id.order_state, "等待买家付款");
        assertEquals("￥378.00", text(detail, R.id.total_amount));

        click(detail, R.id.operate_left); // 取消订单: the reasons come from the server
        // The second reason is chosen, and the server stores it as _close_reason while setting
        // status "7".
        choose(1);
        closed(detail);
        assertEquals("提交成功", lastToast());
        assertEquals("7", status(unpaid));
        synchronized (server) {
            assertEquals("信息填写错误，重新下单", unpaid.get("_close_reason"));
        }
        detail = detail(unpaid);
        shows(detail, R.id.order_state, "取消订单");
        // A cancelled order offers neither button.
        assertEquals(View.GONE, detail.findViewById(R.id.operate_left).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.operate_right).getVisibility());
    }

    @Test
    public void paidOrderRemindAndRefund() throws Exception {
        signIn();
        Map<String, Object> order = placeOrder(3, 5, null);
        moveTo(order, "2");
        OrderDetailActivity detail = detail(order);
        shows(detail, R.id.order_state, "等待卖家发货");
        click(detail, R.id.operate_right); // 提醒发货
        closed(detail);
        assertEquals("提交成功", lastToast());
        detail = detail(order);
        click(detail, R.id.operate_right); // the server takes one reminder an hour
        // The second reminder is refused by the server with this toast, and the detail stays open.
        assertTrue(waitFor(() -> "已提醒卖家发货，请耐心等待".equals(lastToast())));

        click(detail, R.id.operate_left); // 退款
        ApplyRefundActivity apply = follow(detail, ApplyRefundActivity.class);
        assertEquals("171.00", text(apply, R.id.refund_money)); // 140 + freight 31
        click(apply, R.id.apply);
        // Apply is refused until a reason is chosen.
        assertEquals("请选择退款原因", lastToast());
        click(apply, R.id.reason_linearLayout);
        choose(0);
        assertEquals("缺货", text(apply, R.id.refund_reason));
        click(apply, R.id.apply);
        closed(apply);
        returnResult(detail, apply);
        shows(detail, R.id.order_state, "申请退款中");
        // A refund request leaves the order in status "4".
        assertEquals("4", status(order));

        click(detail, R.id.operate_left); // 退款详情
        RefundDetailActivity refund = follow(detail, RefundDetailActivity.class);
        shows(refund, R.id.handle_result, "管理员审核中");
        assertEquals("缺货", text(refund, R.id.refund_reason));
        assertEquals("￥171.00", text(refund, R.id.refund_money));
    }

    @Test
    public void shippedOrderLogisticsAndConfirm() throws Exception {
        signIn();
        Map<String, Object> order = placeOrder(3, 5, null);
        moveTo(order, "3");
        OrderDetailActivity detail = detail(order);
        shows(detail, R.id.order_state, "等待买家收货");
        // The shipping line combines the order's region with the invoice_no written by moveTo.
        shows(detail, R.id.shipping_context, "【广东省 广州市 天河区】卖家已发货，运单号SF1001");
        click(detail, R.id.operate_left); // 物流信息
        // The query address carries the shipping_code and invoice_no written by moveTo.
        WebActivity query = follow(detail, WebActivity.class);
        assertEquals("http://app.vendor.example/shipments/query/sf/SF1001",
                Shadows.shadowOf((WebView) query.findViewById(R.id.webView)).getLastLoadedUrl());
        click(detail, R.id.operate_right); // 确认收货, after a warning
        // Confirming the dialog's positive action sets status "6" and closes the detail.
        click(dialog().getActionButton(DialogAction.POSITIVE));
        closed(detail);
        assertEquals("6", status(order));
        detail = detail(order);
        shows(detail, R.id.order_state, "已确认收货");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.operate_left).getVisibility()); // logistics stays
        assertEquals(View.GONE, detail.findViewById(R.id.operate_right).getVisibility());
    }

    @Test
    public void payFromOrderDetailShowsTheOrder() throws Exception {
        signIn();
        OrderDetailActivity detail = detail(placeOrder(1, 10, null));
        click(detail, R.id.operate_right); // 付款: the detail passes order_sn alone
        PaymentActivity pay = follow(detail, PaymentActivity.class);
        // The pay screen shows the same 378.00 as the list and detail, with a space after ￥.
        shows(pay, R.id.pay_amount, "￥ 378.00");
        assertEquals("采购订单-广州禾丰食品有限公司", text(pay, R.id.goods_name));
    }
}
