package com.torlatec.purchase.buy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the buying tests: the shop's server state set up over HTTP as another client would. */
public abstract class BuyTest extends JobTest {
    static final String SHOP = "http://api.purchase-shop.example";
    static final String BUYER = "http://api.buyer.example";

    /** Puts (product id, quantity) pairs in shop 1's cart; answers the cart ids in that order. */
    static List<String> fillCart(int... productAndQuantity) throws Exception {
        List<String> cartIds = new ArrayList<>();
        for (int i = 0; i < productAndQuantity.length; i += 2) {
            cartIds.add(call(SHOP + "/cart/1", "shop_id=1", "product_id=" + productAndQuantity[i],
                    "quantity=" + productAndQuantity[i + 1]).getJSONObject("result").getString("cart_id"));
        }
        return cartIds;
    }

    /** Places an order of one product for shop 1 at the seeded address, with the named coupon or none. */
    static Map<String, Object> placeOrder(int product, int quantity, String coupon) throws Exception {
        List<String> cartIds = fillCart(product, quantity);
        String consignee = call(SHOP + "/shop/consignee/1").getJSONObject("result").getJSONArray("list")
                .getJSONObject(0).getString("consignee_id");
        String couponId = "";
        JSONArray coupons = call(BUYER + "/coupon/apply/1?amount=100000").getJSONObject("result").getJSONArray("list");
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("name").equals(coupon)) couponId = coupons.getJSONObject(i).getString("coupon_id");
        }
        call(BUYER + "/order/1", "cart_ids=" + cartIds.get(0), "consignee_id=" + consignee, "coupon_id=" + couponId, "app_id=1");
        synchronized (server) {
            return server.orders().get(server.orders().size() - 1);
        }
    }

    /** Opens the screen that activity starts (as Android would), waiting for it; fails if another starts. */
    static <T extends Activity> T follow(final Activity from, Class<T> expected) throws Exception {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = started(from);
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Hands the result the started screen set back to its caller's onActivityResult. */
    static void returnResult(Activity caller, Activity callee) {
        Shadows.shadowOf(caller).receiveResult(callee.getIntent(), Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
    }

    /** A tap, then the main looper runs (ButterKnife takes a second tap only after that). */
    static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits until the view shows this text. */
    static void shows(final Activity screen, final int id, final String text) throws Exception {
        assertTrue(text + ", was: " + text(screen, id), waitFor(() -> text.equals(text(screen, id))));
    }

    /** Waits until the screen has finished itself. */
    static void closed(final Activity screen) throws Exception {
        assertTrue(screen + " open", waitFor(() -> screen.isFinishing()));
    }

    /** The screen's list once it shows this many rows. */
    static RecyclerView rows(Activity screen, final int count) throws Exception {
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertTrue("rows: " + count, waitFor(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() == count));
        return rows;
    }
}
