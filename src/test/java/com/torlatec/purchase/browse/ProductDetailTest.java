/*
 * Signs in and opens product 3's page, checks the loaded details, then drives each action on it.
 * The actions are collect and uncollect, the lower quantity limit and plus, and add to cart with
 * its stored count and badge. They go on to dialling with the call it logs on the server, chat,
 * the supplier page, and a related product that reopens in the same activity. calls gives a copy
 * of the server's record of calls, so a count taken before an action can be compared after it.
 */
package com.torlatec.purchase.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.ChatDetailActivity;
import com.torlatec.purchase.core.view.activity.CompanyDetailActivity;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

/** The product page: gallery, prices, parameters, related products, collect, cart, call, chat. */
public class ProductDetailTest extends JobTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife lets the next click through only once the main looper has run. */
    static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies the server's list while holding its monitor, so the caller gets a snapshot that calls
     * arriving later do not change.
     */
    static List<Map<String, Object>> calls() {
        synchronized (server) {
            return new ArrayList<>(server.calls());
        }
    }

    @Test
    public void productPageShowsTheProductAndActsOnIt() throws Exception {
        signIn();
        Bundle bundle = new Bundle();
        bundle.putString("product_id", "3");
        final ProductDetailActivity page = start(ProductDetailActivity.class, bundle);
        final LinearLayout related = (LinearLayout) page.findViewById(R.id.productLayout);
        // Four related products is the last part to load that is waited on; the other fields are
        // read after it.
        assertTrue(waitFor(() -> related.getChildCount() == 4));
        assertEquals("柠檬茶 250ml×24盒", text(page, R.id.product_name));
        assertEquals(3, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("广州禾丰食品有限公司", text(page, R.id.company_name));
        assertEquals("(库存数量：300)", text(page, R.id.inventories));
        // The price table has one child per price step.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.content)).getChildCount()); // two price steps
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.product_parameter)).getChildCount());
        EditText quantity = (EditText) page.findViewById(R.id.purchase_num);
        // The field starts at 5; subtracting below that is refused with 小于起批数量.
        assertEquals("5", quantity.getText().toString());
        // the same category of the supplier comes first among related products
        assertEquals("苏打水 350ml×24瓶", ((TextView) related.getChildAt(0).findViewById(R.id.product_name)).getText().toString());

        tap(page, R.id.collect);
        assertTrue(waitFor(() -> "收藏成功".equals(lastToast())));
        tap(page, R.id.collect);
        assertTrue(waitFor(() -> "取消收藏成功".equals(lastToast())));

        // Starting from 5, subtract is refused and plus raises the quantity to 6; these toasts are
        // read at once, right after tap ran the looper.
        tap(page, R.id.subtract);
        assertEquals("小于起批数量", lastToast());
        tap(page, R.id.plus);
        assertEquals("6", quantity.getText().toString());
        tap(page, R.id.shopping);
        assertTrue(waitFor(() -> "加入购物车成功".equals(lastToast())));
        // The stored count matches the 6 just added.
        assertEquals("6", PreferencesHelper.getInstance(page).getParam("User", "cart_num", "0"));
        // One second of looper time lets the item's flight to the cart finish before the badge is
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the item flies to the cart
        assertTrue(((BGABadgeImageView) page.findViewById(R.id.cart_num)).isShowBadge());

        // The number of calls before the tap, so the new call is the one at index calls.
        int calls = calls().size();
        tap(page, R.id.call);
        Intent dial = started(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-00000001", dial.getDataString());
        // The dial intent starts at once, but the logged call reaches the server separately, so
        // its arrival is waited for.
        assertTrue(waitFor(() -> calls().size() == calls + 1));
        Map<String, Object> call = calls().get(calls);
        // The logged call names supplier 1, sellpoint 1 and shop 1.
        assertEquals("1", call.get("factory_id"));
        assertEquals("1", call.get("sellpoint"));
        assertEquals("1", call.get("shop_id"));

        tap(page, R.id.chat);
        Intent chat = started(page);
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getBundleExtra("bundle").getString("factory_id"));
        assertEquals("广州禾丰食品有限公司", chat.getBundleExtra("bundle").getString("factory_name"));

        tap(page, R.id.company);
        assertEquals(CompanyDetailActivity.class.getName(), started(page).getComponent().getClassName());

        // a related product opens in place
        related.getChildAt(0).performClick();
        // No new activity starts here, so the test waits for the same page's name to change to the
        // related product.
        assertTrue(waitFor(() -> "苏打水 350ml×24瓶".equals(text(page, R.id.product_name))));
    }
}
