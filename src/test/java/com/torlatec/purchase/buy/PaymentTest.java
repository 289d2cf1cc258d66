/*
 * Drives PaymentActivity for an order placed through the shared helpers, and checks the labels it
 * shows and how each way to pay ends when nothing is paid. centre builds the bundle the order
 * screen passes, and payBy changes the way to pay through SelectPaymentActivity before the pay
 * button is tapped. The server's order map is read only while holding the server's monitor.
 */
package com.torlatec.purchase.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.PaymentActivity;
import com.torlatec.purchase.core.view.activity.SelectPaymentActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The payment centre: the order shown, and each way to pay answering unpaid. */
public class PaymentTest extends BuyTest {

    /** The payment centre as SubmitOrderActivity opens it after placing the order. */
    private static PaymentActivity centre(Map<String, Object> order) {
        Bundle bundle = new Bundle();
        // The keys order_sn, total_fee, subject and body are the same ones SubmitOrderTest reads
        // from the intent that SubmitOrderActivity starts; total_fee comes from the order's
        // amount.
        bundle.putString("order_sn", (String) order.get("order_sn"));
        bundle.putString("total_fee", (String) order.get("amount"));
        // The subject is this prefix plus the supplier's factory name, so the Alipay test expects
        // the name of the supplier of the ordered product.
        bundle.putString("subject", "采购订单-" + order.get("factory_name"));
        bundle.putString("body", "香酥薯片 60g×24袋");
        return start(PaymentActivity.class, bundle);
    }

    private static void toastSays(final String text) throws Exception {
        // The failure message carries the last toast seen, so a mismatch shows what the screen
        // displayed instead.
        assertTrue(text + ", last: " + lastToast(), waitFor(() -> text.equals(lastToast())));
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        signIn();
        Map<String, Object> order = placeOrder(1, 10, null);
        PaymentActivity pay = centre(order);
        assertEquals("采购订单-广州禾丰食品有限公司", text(pay, R.id.goods_name));
        assertEquals("￥ 378.00", text(pay, R.id.pay_amount)); // 360 + freight 18
        assertEquals("支付宝", text(pay, R.id.pay_name));
        click(pay, R.id.pay);
        toastSays("订单未支付"); // the server's answer to the report, after the SDK's
        // showedToast matches any toast shown so far, so the SDK's earlier failure toast still
        // counts even though the last one is the server's.
        assertTrue(ShadowToast.showedToast("订单支付失败"));
        synchronized (server) {
            // The order keeps status "1", the same value SubmitOrderTest finds on freshly placed
            // orders.
            assertEquals("1", order.get("order_status"));
        }
    }

    /** Picks a way to pay in SelectPaymentActivity. */
    private static void payBy(PaymentActivity pay, int way) throws Exception {
        click(pay, R.id.pay_mode);
        SelectPaymentActivity select = follow(pay, SelectPaymentActivity.class);
        // way is the view id of the payment option row to tap.
        click(select, way);
        returnResult(pay, select);
    }

    @Test
    public void unionPayAnswersUnpaid() throws Exception {
        signIn();
        Map<String, Object> order = placeOrder(1, 10, null);
        PaymentActivity pay = centre(order);
        payBy(pay, R.id.unionpay);
        assertEquals("银联", text(pay, R.id.pay_name));
        click(pay, R.id.pay); // a trade number from the server, then the UnionPay control
        PayActivity control = follow(pay, PayActivity.class);
        // The UnionPay control is closed without paying, which leads first to its failure toast
        // and then to the server's unpaid answer.
        returnResult(pay, control);
        assertTrue(ShadowToast.showedToast("支付失败！"));
        toastSays("订单未支付");
        synchronized (server) {
            assertEquals("1", order.get("order_status"));
        }
    }

    @Test
    public void weChatIsNotInstalled() throws Exception {
        signIn();
        PaymentActivity pay = centre(placeOrder(1, 10, null));
        payBy(pay, R.id.weixin);
        click(pay, R.id.pay);
        assertEquals("检测到您未安装微信，请先安装微信", lastToast());
        // Without WeChat, the tap only shows the toast and no activity is started.
        assertEquals(null, started(pay));
    }
}
