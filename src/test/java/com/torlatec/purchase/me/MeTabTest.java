/*
 * Drives the Me tab of MainActivity through one long scenario. It seeds five orders and one
 * favorite product on the shared server, opens the tab while logged out, signs in, and hands the
 * login screen an OK result. It then checks the shop header, counters and badges against the
 * seeded data, and finally clicks each entry to see which screen it launches and with what extras.
 * The seeding has to come before the login result so that the statistics fetched afterwards
 * already include these orders.
 */
package com.torlatec.purchase.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.AccountManageActivity;
import com.torlatec.purchase.core.view.activity.AddPurchaseActivity;
import com.torlatec.purchase.core.view.activity.AddressActivity;
import com.torlatec.purchase.core.view.activity.CollectionProductActivity;
import com.torlatec.purchase.core.view.activity.CouponActivity;
import com.torlatec.purchase.core.view.activity.FeedBackActivity;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.core.view.activity.SettingActivity;
import com.torlatec.purchase.core.view.activity.ShopActivity;
import com.torlatec.purchase.core.view.fragment.MeFragment;
import com.torlatec.purchase.utils.UserHelper;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

/** The Me tab (MeFragment, MePresenter): both login states, the statistics path, its entries. */
public class MeTabTest extends MeTestBase {

    /** Signs in from the logged-out tab, then shows the counts the server reports and opens each entry. */
    @Test
    public void meTabShowsStatisticsAfterLoginAndOpensItsScreens() throws Exception {
        // Statuses 1, 2, 2, 3 and 4 give the badge counts checked later: one status 1 (pending
        // payment), two status 2 (not delivered) and one status 3 (not received). Status 4 feeds
        // none of the checked badges.
        List<Map<String, Object>> added = new ArrayList<>();
        // Holds the server object's monitor while the list grows, so any code synchronizing on
        // server sees either none or all five orders.
        synchronized (server) {
            for (String status : new String[]{"1", "2", "2", "3", "4"}) {
                Map<String, Object> order = new LinkedHashMap<>();
                // Ids come out as me-0 through me-4, because added.size() grows by one per loop.
                order.put("order_id", "me-" + added.size());
                order.put("_shop", "1");
                order.put("order_status", status);
                // Epoch seconds one hour (3600 s) after now.
                order.put("sys_close_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
                added.add(order);
            }
            server.orders().addAll(added);
        }
        // Favorites product 1, which the tab later shows as product_num "1"; no company is
        // favorited, so company_num stays "0".
        call("http://api.buyer.example/shop/collect/product/1", "product_id=1");
        MainActivity main = start(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        MeFragment me = null;
        // Scans every attached fragment; if more than one MeFragment were present, the last one
        // found would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
        final View root = me.getView();
        // Logged out, only the no-login block shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.nologinLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loginLayout).getVisibility());
        // While logged out, my_shop leads to LoginActivity instead of ShopActivity.
        click(root, R.id.my_shop);
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signIn();
        // Blanks the logo of the stored user info before the tab redraws on the login result.
        UserHelper.init(main).getUserInfoBean().setShop_logo(""); // a new shop has no logo
        // Delivers RESULT_OK for the exact login intent, which makes the tab refresh into its
        // logged-in state.
        Shadows.shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        final BGABadgeLinearLayout pending = (BGABadgeLinearLayout) root.findViewById(R.id.pending_payment_num);
        // The statistics arrive asynchronously, so the test waits for the pending badge before
        // reading any counters.
        assertTrue(waitFor(() -> pending.isShowBadge()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.loginLayout).getVisibility());
        assertEquals("禾木便利店", text(root, R.id.shop_name));
        assertEquals("13800000000", text(root, R.id.shop_tel));
        assertEquals("1", text(root, R.id.product_num));
        assertEquals("0", text(root, R.id.company_num));
        // One status-1 order among those seeded gives the badge text "1".
        assertEquals("1", pending.getBadgeViewHelper().getBadgeText());
        assertEquals("2", ((BGABadgeLinearLayout) root.findViewById(R.id.non_delivery_num)).getBadgeViewHelper().getBadgeText());
        assertEquals("1", ((BGABadgeLinearLayout) root.findViewById(R.id.non_receive_num)).getBadgeViewHelper().getBadgeText());

        // Pairs of clicked view id and expected target screen; product and history both go to
        // CollectionProductActivity and are told apart by extras further down.
        Object[][] entries = {{R.id.product, CollectionProductActivity.class}, {R.id.purchase, AddPurchaseActivity.class},
                {R.id.my_shop, ShopActivity.class}, {R.id.my_coupon, CouponActivity.class},
                {R.id.my_address, AddressActivity.class}, {R.id.my_account, AccountManageActivity.class},
                {R.id.history, CollectionProductActivity.class}, {R.id.more_setting, SettingActivity.class},
                {R.id.feedback, FeedBackActivity.class}, {R.id.non_delivery, OrderActivity.class}};
        // Each click is followed by reading the started intent; a click that starts nothing
        // compares null, so the assertion reports a missing start instead of throwing.
        for (Object[] entry : entries) {
            click(root, (Integer) entry[0]);
            Intent next = started(main);
            assertEquals(((Class<?>) entry[1]).getName(), next == null ? null : next.getComponent().getClassName());
        }
        // With no favorited company the entry only toasts and starts no screen.
        click(root, R.id.company);
        assertEquals("暂无收藏的企业", lastToast());
        assertEquals(null, started(main));
        click(root, R.id.pending_payment);
        // Pending payment opens the order list with status 1 in the "bundle" extra.
        assertEquals(1, started(main).getBundleExtra("bundle").getInt("status"));
        click(root, R.id.history);
        // History reuses the collection screen with type 1 in its bundle.
        assertEquals(1, started(main).getBundleExtra("bundle").getInt("type"));
    }
}
