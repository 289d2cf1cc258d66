/*
 * Places one order with a coupon over HTTP, so a used coupon exists, then opens the coupon screen.
 * It checks each tab's count label and the one coupon each tab lists, and the help page that the
 * options button opens.
 */
package com.torlatec.purchase.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.CouponActivity;
import com.torlatec.purchase.core.view.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** My coupons: the three tabs with their counts, and the help page. */
public class CouponTest extends BuyTest {

    /**
     * Waits until the list holds exactly one row and that row shows this name, so a list that has
     * not reloaded yet cannot pass.
     */
    private static void showsOnly(final CouponActivity screen, final String name) throws Exception {
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertTrue(name, waitFor(() -> rows.getChildCount() == 1 && name.equals(text(rows.getChildAt(0), R.id.name))));
    }

    @Test
    public void threeTabsAndHelpPage() throws Exception {
        signIn();
        placeOrder(1, 20, "满500减50"); // 720 of goods
        CouponActivity screen = start(CouponActivity.class, null);
        showsOnly(screen, "新客专享券");
        // Each tab label carries its count in the form "( n )".
        assertEquals("未使用( 1 )", text(screen, R.id.radioButton1));
        assertEquals("已使用( 1 )", text(screen, R.id.radioButton2));
        assertEquals("已过期( 1 )", text(screen, R.id.radioButton3));
        click(screen, R.id.radioButton2);
        showsOnly(screen, "满500减50");
        click(screen, R.id.radioButton3);
        showsOnly(screen, "春季促销券");

        // The options button opens WebActivity titled "使用说明", loading the coupon help address.
        click(screen, R.id.options);
        WebActivity help = follow(screen, WebActivity.class);
        assertEquals("使用说明", text(help, R.id.toolbar_title));
        assertEquals("http://app.shop-portal.example/coupon/help",
                Shadows.shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
