/*
 * Hosts the app's four main pages (home, sort, cart, me) in a ViewPager with a custom
 * SmartTabLayout tab strip. setup builds each tab's icon and title and keeps the cart tab's badge,
 * which setCart fills from the stored cart count whenever pages scroll or a new intent arrives. A
 * new intent can also pick the page to show, and Back returns to the first tab before a double
 * press there exits the app.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.fragment.CartFragment;
import com.torlatec.purchase.core.view.fragment.HomeFragment;
import com.torlatec.purchase.core.view.fragment.MeFragment;
import com.torlatec.purchase.core.view.fragment.SortFragment;
import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.utils.ToastUtil;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.tabLayout)
    SmartTabLayout tabLayout;
    @Bind(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Time of the last Back press on the first tab; it starts at 0, so the first press only shows
     * the exit hint.
     */
    private long curr_time;
    /**
     * Badge on the cart tab, set when the tab view for position 2 is built; it is null until then,
     * which setCart checks.
     */
    private BGABadgeLinearLayout badge;

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.main_menu_home, HomeFragment.class)
                .add(R.string.main_menu_sort, SortFragment.class)
                .add(R.string.main_menu_cart, CartFragment.class)
                .add(R.string.main_menu_me, MeFragment.class)
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // The limit equals the page count (four), so all fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The custom tab provider is set before setViewPager, because attaching the pager builds
        // the tab views through that provider.
        setup(tabLayout);
        tabLayout.setViewPager(viewPager);
    }

    public void setup(SmartTabLayout layout) {
        layout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                View view = inflater.inflate(R.layout.main_menu_layout, container, false);
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(adapter.getPageTitle(position));
                // Positions follow the order pages were added in initData: home, sort, cart, me;
                // any other position throws, so a new page needs its own case here.
                switch (position) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.menu_home_selector));
                        break;
                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.menu_sort_selector));
                        break;
                    case 2:
                        badge = (BGABadgeLinearLayout) view.findViewById(R.id.badge);

                        icon.setImageDrawable(getResources().getDrawable(R.drawable.menu_cart_selector));
                        break;
                    case 3:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.menu_me_selector));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setCart();
        // The 'type' int in the 'bundle' extra selects the page to show, e.g. 0 for the first tab;
        // the cart badge is refreshed first.
        if (intent != null && intent.getBundleExtra("bundle") != null) {
            viewPager.setCurrentItem(intent.getBundleExtra("bundle").getInt("type", 0));
        }
    }

    public void setCart() {
        // Reads the stored cart count (default "0") and shows it capped as text: 5 shows "5", 150
        // shows "99+", and 0 or less hides the badge.
        String cart_num = PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "0").toString();
        if (Integer.parseInt(cart_num) > 0 && badge != null) {
            badge.showTextBadge(Integer.parseInt(cart_num) > 99 ? "99+" : cart_num);
        } else if (badge != null) {
            badge.hiddenBadge();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called over and over while pages scroll, so the badge picks up counts stored by other
        // screens whenever the user swipes.
        setCart();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back on another tab returns to the first; on the first tab a second press within 3000 ms
        // closes the database, saves the application's current memory value under 'currMemory' and
        // exits through BaseApplication.
        if (viewPager.getCurrentItem() == 0) {
            if (System.currentTimeMillis() - curr_time < 3000) {
                OperateSQLiteHelper.getInstance(this).closeDatabase();
                PreferencesHelper.getInstance(this).setParam("User", "currMemory", BaseApplication.getInstance().getCurrMemory());
                BaseApplication.getInstance().exit();
            } else {
                curr_time = System.currentTimeMillis();
                ToastUtil.show(MainActivity.this, "再按一次退出程序");
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }
}
