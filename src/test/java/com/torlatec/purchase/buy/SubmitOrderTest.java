/*
 * Walks an order from the cart tab through SubmitOrderActivity to the payment centre, and checks
 * the default address, freight per supplier, coupon choice, per-supplier notes and the totals in
 * the bottom bar. checkout and pickCoupon are shared steps: the first opens the order screen and
 * waits for the freight, the second round-trips through SelectCouponActivity. After submission the
 * server's orders and the cart are read back, so the screen's numbers are checked against what was
 * stored.
 */
package com.torlatec.purchase.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.PaymentActivity;
import com.torlatec.purchase.core.view.activity.SelectAddressActivity;
import com.torlatec.purchase.core.view.activity.SelectCouponActivity;
import com.torlatec.purchase.core.view.activity.SubmitOrderActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Submitting an order: default address, freight, a coupon, a note, then the payment centre. */
public class SubmitOrderTest extends BuyTest {

    /** The cart tab's checkout, as the user reaches the order screen; waits for the freight from the server. */
    static SubmitOrderActivity checkout() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The cart is the page at index 2 of the main pager, selected without animation.
        main.viewPager.setCurrentItem(2, false);
        final RecyclerView rows = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The cart rows load asynchronously, so checkout is tapped only once at least one row
        // exists.
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        click(main, R.id.calculate);
        final SubmitOrderActivity submit = follow(main, SubmitOrderActivity.class);
        final ViewGroup suppliers = (ViewGroup) submit.findViewById(R.id.business);
        // A supplier row's freight starts with ￥ only once the freight reply has arrived; without
        // an address it shows a prompt instead, as noAddressAsksForOne checks.
        assertTrue(waitFor(() -> suppliers.getChildCount() > 0 && text(suppliers.getChildAt(0), R.id.freight).startsWith("￥")));
        return submit;
    }

    /** The bottom bar (the supplier rows have their own freight). */
    static View bar(SubmitOrderActivity submit) {
        // The bar is reached through the submit button's parent because the supplier rows reuse
        // the id R.id.freight, and findViewById on the activity could return a row's view.
        return (View) submit.findViewById(R.id.submit_order).getParent();
    }

    /** Opens SelectCouponActivity from the order screen; picks its only coupon, or drops the one in use. */
    private static void pickCoupon(SubmitOrderActivity submit, boolean drop) throws Exception {
        click(submit, R.id.add_coupon);
        SelectCouponActivity coupons = follow(submit, SelectCouponActivity.class);
        RecyclerView list = rows(coupons, 1);
        assertEquals("20元", text(list.getChildAt(0), R.id.amount));
        // The check image is visible only on the coupon already in use, so dropping expects it
        // shown and picking expects it hidden.
        assertEquals(drop ? View.VISIBLE : View.INVISIBLE, list.getChildAt(0).findViewById(R.id.imageView).getVisibility());
        // Dropping taps the toolbar option, while picking taps the coupon row itself.
        click(drop ? coupons.findViewById(R.id.options) : list.getChildAt(0));
        returnResult(submit, coupons);
    }

    @Test
    public void submitWithCouponAndNoteOpensPayment() throws Exception {
        signIn();
        // A second address is added with status=0; the next assertion shows the seeded 张三 stays
        // the one chosen by default.
        call(SHOP + "/shop/consignee/1", "consignee=王五", "mobile=13700000000", "region_id=440305",
                "address=科技园1号", "zipcode=518000", "status=0");
        fillCart(1, 10, 5, 2);
        SubmitOrderActivity submit = checkout();
        assertEquals("张三", text(submit, R.id.consignee));
        // goods 360 + 128; freight 8 + 10 × 1 (20 kg) and 12 + 20 × 2 (25 kg)
        assertEquals("558.00", text(bar(submit), R.id.total));
        // 70.00 is the sum of the two supplier freights from the comment above: 8 + 10 × 1 = 18
        // and 12 + 20 × 2 = 52.
        assertEquals("(包含邮费  70.00)", text(bar(submit), R.id.freight));
        shows(submit, R.id.coupon_name, "1张可用");

        pickCoupon(submit, false); // the goods' 488 reach 新客专享券 (200) only: freight does not count
        // The coupon shows with a leading minus and one decimal place.
        assertEquals(" - 20.0元", text(submit, R.id.coupon_name));
        // 558 − 20 = 538.
        assertEquals("538.00", text(bar(submit), R.id.total));
        pickCoupon(submit, true); // 取消使用
        assertEquals("未使用", text(submit, R.id.coupon_name));
        assertEquals("558.00", text(bar(submit), R.id.total));
        // The coupon is picked again so that the order is submitted with it.
        pickCoupon(submit, false);
        assertEquals("538.00", text(bar(submit), R.id.total));

        ViewGroup suppliers = (ViewGroup) submit.findViewById(R.id.business);
        // The old row object is kept so the wait below can tell a rebuilt row from the same one.
        final View noted = suppliers.getChildAt(1);
        ((EditText) noted.findViewById(R.id.message)).setText("请周末送货");
        // another address asks for the freight again, and its reply rebuilds the supplier rows
        click(submit, R.id.address_info);
        SelectAddressActivity select = follow(submit, SelectAddressActivity.class);
        click(AddressTest.row(select, "王五").findViewById(R.id.content));
        returnResult(submit, select);
        assertEquals("王五", text(submit, R.id.consignee));
        // A different object at index 1 proves the rows were rebuilt, so the next line checks that
        // the note was carried into the new row.
        assertTrue(waitFor(() -> suppliers.getChildCount() == 2 && suppliers.getChildAt(1) != noted));
        assertEquals("请周末送货", text(suppliers.getChildAt(1), R.id.message));
        // The coupon and the total survive the change of address.
        assertEquals("538.00", text(bar(submit), R.id.total));
        click(submit, R.id.submit_order);
        closed(submit);
        Intent pay = started(submit);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        Bundle extras = pay.getBundleExtra("bundle");
        assertEquals("538.00", extras.getString("total_fee"));
        // Two suppliers give the first supplier's name followed by 等2家, and the body joins both
        // product names with a comma.
        assertEquals("采购订单-广州禾丰食品有限公司等2家", extras.getString("subject"));
        assertEquals("香酥薯片 60g×24袋,洗洁精 1.5kg×8瓶", extras.getString("body"));
        synchronized (server) { // one order per supplier, unpaid; the coupon on the first, the note on the second's
            List<Map<String, Object>> orders = server.orders();
            // The last two stored orders are this submission's, in supplier order, so the coupon
            // is expected on the first and the note on the second.
            Map<String, Object> first = orders.get(orders.size() - 2), second = orders.get(orders.size() - 1);
            assertEquals("20.00", first.get("coupon_amount"));
            assertEquals("请周末送货", second.get("message"));
            // Both statuses are joined into one string so a single assertion checks that each is
            // "1".
            assertEquals("11", first.get("order_status") + "" + second.get("order_status"));
        }
        // After submission the cart for shop 1 is empty.
        assertEquals(0, call(SHOP + "/cart/product/1?shop_id=1").getJSONObject("result").getJSONArray("list").length());
    }

    @Test
    public void noAddressAsksForOne() throws Exception {
        signIn();
        // The consignee id of the first listed address is read, and that address is then deleted,
        // so the user has no address left.
        String seeded = call(SHOP + "/shop/consignee/1").getJSONObject("result").getJSONArray("list")
                .getJSONObject(0).getString("consignee_id");
        call(SHOP + "/shop/consignee/delete/1", "consignee_ids=" + seeded);
        fillCart(3, 5);
        // The checkout steps are repeated inline because checkout waits for a ￥ freight that never
        // arrives without an address.
        MainActivity main = start(MainActivity.class, null);
        main.viewPager.setCurrentItem(2, false);
        final RecyclerView rows = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        click(main, R.id.calculate);
        SubmitOrderActivity submit = follow(main, SubmitOrderActivity.class);
        final ViewGroup suppliers = (ViewGroup) submit.findViewById(R.id.business);
        // Only one supplier row is expected, because the cart holds a single product.
        assertTrue(waitFor(() -> suppliers.getChildCount() == 1));
        assertEquals(View.VISIBLE, submit.findViewById(R.id.add_address).getVisibility());
        assertEquals("请添加收货地址", text(suppliers.getChildAt(0), R.id.freight));
        assertEquals("请添加收货地址", text(bar(submit), R.id.freight)); // no freight is known, none is included
    }

    @Test
    public void submitWithoutCoupon() throws Exception {
        signIn();
        fillCart(3, 5);
        SubmitOrderActivity submit = checkout();
        assertEquals("171.00", text(bar(submit), R.id.total)); // 5 × 28 + 8 + 23 × 1 (32.5 kg)
        shows(submit, R.id.coupon_name, "暂无可用优惠劵"); // 140 of goods reach no coupon
        click(submit, R.id.add_coupon);
        // With no usable coupon, the coupon button shows a toast instead of opening a screen.
        assertEquals("暂无可用优惠劵", lastToast());
        assertEquals(null, started(submit));
        click(submit, R.id.submit_order);
        closed(submit);
        // The total handed to the payment centre equals the bar's total when no coupon is used.
        assertEquals("171.00", started(submit).getBundleExtra("bundle").getString("total_fee"));
    }
}
