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
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the buying tests: the shop's server state set up over HTTP as another client would. */
public abstract class BuyTest extends JobTest {
    static final String SHOP = "http://api.purchase-shop.example";
    static final String BUYER = "http://api.buyer.example";

    /** One call to the server stand-in (through the proxy); params "k=v" pairs make a POST. */
    static JSONObject call(String url, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (params.length > 0) {
            StringBuilder body = new StringBuilder();
            for (String p : params) {
                int eq = p.indexOf('=');
                body.append(body.length() > 0 ? "&" : "").append(p.substring(0, eq + 1)).append(URLEncoder.encode(p.substring(eq + 1), "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Empties shop 1's cart, then puts in (product id, quantity) pairs; answers the cart ids in that order. */
    static List<String> fillCart(int... productAndQuantity) throws Exception {
        JSONArray groups = call(SHOP + "/cart/product/1?shop_id=1").getJSONObject("result").getJSONArray("list");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray lines = groups.getJSONObject(i).getJSONArray("products");
            for (int j = 0; j < lines.length(); j++) ids.append(lines.getJSONObject(j).getString("cart_id")).append(",");
        }
        if (ids.length() > 0) call(SHOP + "/cart/delete/1", "cart_ids=" + ids);
        List<String> cartIds = new ArrayList<>();
        for (int i = 0; i < productAndQuantity.length; i += 2) {
            cartIds.add(call(SHOP + "/cart/1", "shop_id=1", "product_id=" + productAndQuantity[i],
                    "quantity=" + productAndQuantity[i + 1]).getJSONObject("result").getString("cart_id"));
        }
        return cartIds;
    }

    /** Cancels shop 1's unpaid orders, which gives their coupons back. */
    static void cancelUnpaidOrders() throws Exception {
        JSONArray orders = call(BUYER + "/order/1?status=1&limit=100").getJSONObject("result").getJSONArray("list");
        for (int i = 0; i < orders.length(); i++) {
            String id = orders.getJSONObject(i).getString("order_id");
            call(BUYER + "/order/cancellation/" + id, "order_id=" + id, "reason=其他原因", "shop_id=1");
        }
    }

    /** Shop 1 back to its one seeded address (张三's, the default); answers its id. */
    static String seedAddress() throws Exception {
        JSONArray all = call(SHOP + "/shop/consignee/1?limit=100").getJSONObject("result").getJSONArray("list");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < all.length(); i++) ids.append(all.getJSONObject(i).getString("consignee_id")).append(",");
        if (ids.length() > 0) call(SHOP + "/shop/consignee/delete/1", "consignee_ids=" + ids);
        return call(SHOP + "/shop/consignee/1", "consignee=张三", "mobile=13800000000", "region_id=440106",
                "address=体育西路8号", "zipcode=510000", "status=2").getJSONObject("result").getString("consignee_id");
    }

    /** Places an order of one product for shop 1 at the seeded address, with the named coupon or none. */
    static Map<String, Object> placeOrder(int product, int quantity, String coupon) throws Exception {
        List<String> cartIds = fillCart(product, quantity);
        String consignee = seedAddress();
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
