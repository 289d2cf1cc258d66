/*
 * Tests the home fragment of the main screen with the test server. Each of the three banners must
 * open its own kind of screen. Scrolling to the bottom loads recommended and guess-you-like
 * products, a category cell opens the category list, and a buy button adds to the cart, updating
 * the stored cart count and the cart tab badge. A second test fakes an older installed version so
 * the update check shows a dialog. It then checks that 不再提醒 keeps the dialog from returning on a
 * later start, and that a forced release hides the cancel button.
 */
package com.torlatec.purchase.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.UpdateBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.CompanyDetailActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.ProductActivity;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;
import com.torlatec.purchase.core.view.activity.WebActivity;
import com.torlatec.purchase.core.view.fragment.HomeFragment;
import com.torlatec.purchase.custom.MyScrollView;
import com.torlatec.purchase.update.UpdateHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home tab beyond what StartTest covers: banner targets, products, add to cart, the update check. */
public class HomeTest extends JobTest {

    /**
     * Returns the view of the first HomeFragment in the activity's fragment manager, or null if
     * none is attached; callers use the result without a null check, so the activity must already
     * be set up.
     */
    static View home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void bannersOpenTheirTargetsAndProductsGoToTheCart() throws Exception {
        // signed out: the cart is kept for the device
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        View home = home(main);
        final ViewPager banners = (ViewPager) home.findViewById(R.id.viewPager);
        assertTrue(waitFor(() -> banners.getAdapter().getCount() == 3));

        // Banner i must open targets[i]: a product page, a supplier page, then a web page.
        Class<?>[] targets = {ProductDetailActivity.class, CompanyDetailActivity.class, WebActivity.class};
        for (int i = 0; i < 3; i++) {
            // Switches without animation so the page is current at once; settle follows before the
            // view is looked up by its tag.
            banners.setCurrentItem(i, false);
            settle();
            // Each banner page view is found by its position as tag, so this lookup relies on the
            // adapter tagging pages that way.
            banners.findViewWithTag(i).performClick();
            Intent next = started(main);
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Banner 0 carries product id 3, banner 1 supplier id 1, and banner 2 a page URL that
            // the web screen must load.
            if (i == 0) assertEquals("3", next.getBundleExtra("bundle").getString("product_id"));
            if (i == 1) assertEquals("1", next.getBundleExtra("bundle").getString("factory_id"));
            if (i == 2) {
                WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
                assertEquals("http://app.buyer.example/page/notice.html",
                        Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }

        // recommended products load once the page is scrolled to its bottom, then guess-you-like
        final MyScrollView scroll = (MyScrollView) home.findViewById(R.id.scrollView);
        final RecyclerView products = (RecyclerView) home.findViewById(R.id.product_recyclerView);
        final RecyclerView likes = (RecyclerView) home.findViewById(R.id.like_recyclerView);
        // A distance far beyond the content height reaches the bottom, which is what starts
        // loading the recommended products.
        scroll.scrollTo(0, 100000);
        assertTrue(waitFor(() -> likes.getAdapter().getItemCount() == 4 && likes.getChildCount() > 0));
        // Checked only after guess-you-like has filled in, since those load after the recommended
        // products.
        assertEquals(5, products.getAdapter().getItemCount());
        products.getChildAt(1).performClick();
        // Child 1 is the second row, so the id sent is that of the second product in the list.
        assertEquals("1", started(main).getBundleExtra("bundle").getString("product_id")); // the second best seller
        // 换一组 brings another four
        final String firstLike = ProductListTest.name(likes, 0);
        home.findViewById(R.id.replace).performClick();
        // Only the first name is compared, so the assertion holds once the new group starts with a
        // different product.
        assertTrue(waitFor(() -> !firstLike.equals(ProductListTest.name(likes, 0))));
        assertEquals(4, likes.getAdapter().getItemCount());

        GridView sorts = (GridView) home.findViewById(R.id.sort_grid);
        // Position 0 and id 0 stand in for a tap on the first category cell, which must open the
        // list for category 101.
        sorts.performItemClick(sorts.getChildAt(0), 0, 0);
        Intent list = started(main);
        assertEquals(ProductActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("101", list.getBundleExtra("bundle").getString("category_id"));

        products.getChildAt(0).findViewById(R.id.buy).performClick();
        assertTrue(waitFor(() -> "加入购物车成功".equals(lastToast())));
        // Reads the stored count under User/cart_num; "0" is only the fallback when nothing was
        // stored.
        assertEquals("5", PreferencesHelper.getInstance(main).getParam("User", "cart_num", "0"));
        // Tab index 2 is the cart tab, whose badge must appear after the add.
        View cartTab = ((SmartTabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2);
        assertTrue(((BGABadgeLinearLayout) cartTab.findViewById(R.id.badge)).isShowBadge());

        // leaving the main screen stops the banner auto-scroll: no tick (3 s) comes after the pager is unbound
        screen.pause().stop().destroy();
        // Four seconds of looper time is more than one 3 s auto-scroll tick after the activity is
        // destroyed; the test has no assertion here and fails only if running that tick throws.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void updateCheckOffersTheNewReleaseUntilTheUserSaysNoMore() throws Exception {
        // the installed app is older than the release the server names
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.torlatec.purchase").versionName = "1.6";
        start(MainActivity.class, null);
        // Waits for exactly one update dialog among all dialogs shown so far.
        assertTrue(waitFor(() -> updateDialogs() == 1));
        SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化购物车体验", offer.getContentText());
        // In this dialog the cancel button is the 不再提醒 choice.
        offer.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick(); // 不再提醒

        MainActivity again = start(MainActivity.class, null);
        final GridView sorts = (GridView) home(again).findViewById(R.id.sort_grid);
        // The category grid filling, then settle, gives the update check the moment it would run
        // again; the count staying at 1 shows that no second offer appeared.
        assertTrue(waitFor(() -> sorts.getCount() > 0)); // the update check would follow the categories
        settle();
        assertEquals(1, updateDialogs());

        // a forced release offers no 不再提醒
        UpdateBean forced = new UpdateBean();
        forced.setVersion("1.7");
        forced.setIsUpdate("1");
        // Calls UpdateHelper directly with a built bean whose isUpdate is "1", so the forced path
        // is reached without the server.
        UpdateHelper.init(again).update(forced);
        View cancel = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals(View.GONE, cancel.getVisibility());
    }

    /**
     * Counts every SweetAlertDialog in Robolectric's list of shown dialogs, so a dialog already
     * dismissed still counts and the second start must leave the total at 1.
     */
    private static int updateDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SweetAlertDialog) n++;
        return n;
    }
}
