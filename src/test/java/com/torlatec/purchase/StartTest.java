/*
 * Drives a first launch end to end. The empty registered() override leaves the preferences blank,
 * so LaunchActivity leads to GuideActivity. The test jumps to the last guide page and taps its
 * button to reach MainActivity. It then checks that startup registered the device and cleared
 * is_First, that four tabs were built, and that the home fragment's banners and category grid
 * filled from the seeded server.
 */
package com.torlatec.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.GuideActivity;
import com.torlatec.purchase.core.view.activity.LaunchActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.fragment.HomeFragment;
import com.torlatec.purchase.host.AppHost;

import org.junit.Test;

/** The start job: a fresh install goes LaunchActivity → GuideActivity → MainActivity. */
public class StartTest extends JobTest {
    /** A fresh install: neither past the guide nor registered. */
    @Override
    protected void registered() {
    }

    @Test
    public void freshInstallRegistersDeviceAndShowsHomeTab() throws Exception {
        Activity guide = AppHost.follow(LaunchActivity.class, 3000);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The jump to the last page is made without animation, so the page is current at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Running the main looper for 100 ms lets the page change settle before the tap.
        AppHost.runUntil(() -> false, 100);
        pager.findViewById(R.id.main).performClick();

        final Activity main = AppHost.follow(guide, 3000);
        assertTrue(main instanceof MainActivity);
        // A non-empty app_id shows the device registration reached the server during startup,
        // because the overridden registered() stored none.
        assertFalse(PreferencesHelper.getInstance(main).getParam("User", "app_id", "").toString().isEmpty());
        assertEquals(false, PreferencesHelper.getInstance(main).getParam("User", "is_First", true));

        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Index 3 is the fourth and last tab.
        assertEquals("我的", ((TextView) tabs.getTabAt(3).findViewById(R.id.name)).getText().toString());

        View home = null;
        // If several HomeFragments are present, the last one is kept; if none is, home stays null
        // and the lookup below throws.
        for (Fragment fragment : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = fragment.getView();
            }
        }
        final ViewPager banners = (ViewPager) home.findViewById(R.id.viewPager);
        final GridView sorts = (GridView) home.findViewById(R.id.sort_grid);
        // The grid is filled from a network answer, so the looper runs up to 10 s until it has
        // items; the banner count is checked only after that wait.
        assertTrue(AppHost.runUntil(() -> sorts.getAdapter() != null && sorts.getAdapter().getCount() > 0, 10000));
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals("休闲零食", ((TextView) sorts.getAdapter().getView(0, null, sorts).findViewById(R.id.category_name)).getText().toString());
    }
}
