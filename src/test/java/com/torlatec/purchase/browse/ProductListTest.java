/*
 * Tests the category product list against the test server, and holds the helpers that other tests
 * in the package use. drag sends a swipe as touch events, row scrolls a position into view and
 * returns its item view, and name reads a row's product name. The first test pages, switches sort
 * orders, refreshes, changes to a grid, adds to the cart and follows the cart button back to a
 * MainActivity built earlier. The second sets conditions through FilterActivity and
 * FilterItemActivity, reopens the filter to see them kept, clears two, and ends with a keyword
 * search. Results between activities are passed back by hand with receiveResult.
 */
package com.torlatec.purchase.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.FilterActivity;
import com.torlatec.purchase.core.view.activity.FilterItemActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.ProductActivity;
import com.torlatec.purchase.core.view.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

/** The product list of a category: pages, sort orders, pull to refresh, filters from the server, add to cart. */
public class ProductListTest extends JobTest {

    /** Drags a finger down (or up, for a negative distance) across the view. */
    static void drag(View view, float fromY, float toY) {
        // Every event shares the down time t, and the moves follow at 10 ms steps.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves split the distance evenly: from 600 to 100 they go 550, 500 and on to 100,
            // so the finger is already at toY before ACTION_UP at t + 120.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Row i of the list, scrolled into view. */
    static View row(RecyclerView rows, int i) {
        // Scrolls first and gives the looper 50 ms to lay out, because
        // findViewHolderForAdapterPosition returns null for a position not laid out, which would
        // throw NullPointerException here.
        rows.scrollToPosition(i);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    static String name(RecyclerView rows, int i) {
        return ((TextView) row(rows, i).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void categoryListPagesSortsRefreshesAndAddsToCart() throws Exception {
        signIn();
        // Built before the list so that the cart button's intent can be handed to it at the end
        // with newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", "101");
        ProductActivity list = start(ProductActivity.class, bundle);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        View refresh = list.findViewById(R.id.refreshView);
        // The first page holds ten rows.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10));

        // the second page (offset 10) is appended, a third is empty
        rows.scrollToPosition(9);
        settle();
        drag(refresh, 600, 100);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 11));
        assertEquals("蛋卷 250g×12盒", name(rows, 10));
        drag(refresh, 600, 100);
        // The third page is empty: the toast appears and the count stays at 11.
        assertTrue(waitFor(() -> "暂无更多数据".equals(lastToast())));
        assertEquals(11, rows.getAdapter().getItemCount());
        // 综合 goes back to the first page in the plain order and leaves 销量's turn as it was
        list.findViewById(R.id.radioButton1).performClick();
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10));
        rows.scrollToPosition(9);
        settle();
        drag(refresh, 600, 100);
        // After 综合 the next page again adds one row, so the plain order pages as before.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 11));

        list.findViewById(R.id.radioButton2).performClick(); // 销量: most sold first, then least
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10 && "香酥薯片 60g×24袋".equals(name(rows, 0))));
        // A second tap on 销量 reverses the order, so the least sold product comes first.
        list.findViewById(R.id.radioButton2).performClick();
        assertTrue(waitFor(() -> "蛋卷 250g×12盒".equals(name(rows, 0))));
        list.findViewById(R.id.radioButton3).performClick(); // 价格: cheapest first, then dearest
        assertTrue(waitFor(() -> "山楂片 150g×24袋".equals(name(rows, 0))));
        list.findViewById(R.id.radioButton3).performClick();
        assertTrue(waitFor(() -> "猪肉脯 100g×20袋".equals(name(rows, 0))));

        // the next page counts from the first page of the new order
        rows.scrollToPosition(9);
        settle();
        drag(refresh, 600, 100);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 11));
        // In the dearest-first order the eleventh row is 山楂片, the product that led the
        // cheapest-first list.
        assertEquals("山楂片 150g×24袋", name(rows, 10));
        // pull to refresh goes back to the first page, in the chosen order
        rows.scrollToPosition(0);
        settle();
        // A downward drag from 50 to 700 with the list at its top is the pull to refresh.
        drag(refresh, 50, 700);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10 && "猪肉脯 100g×20袋".equals(name(rows, 0))));

        list.findViewById(R.id.radio1).performClick();
        // radio1 switches to a grid, and the first product stays the same.
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("猪肉脯 100g×20袋", name(rows, 0));

        row(rows, 0).findViewById(R.id.buy).performClick();
        assertTrue(waitFor(() -> "加入购物车成功".equals(lastToast())));
        assertEquals("10", PreferencesHelper.getInstance(list).getParam("User", "cart_num", "0"));
        // the cart button goes back to the main screen's cart tab, whose badge now shows the count
        list.findViewById(R.id.floatButton).performClick();
        settle(); // ButterKnife takes the next click only after the main looper ran
        // The intent the cart button starts is handed to the running MainActivity as a new intent,
        // which must select tab 2, the cart.
        main.newIntent(started(list));
        assertEquals(2, main.get().viewPager.getCurrentItem());
        View cartTab = ((SmartTabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(2);
        assertTrue(((BGABadgeLinearLayout) cartTab.findViewById(R.id.badge)).isShowBadge());
    }

    /** Picks the named value of the named filter row, as a person does on FilterItemActivity. */
    private static void choose(FilterActivity filter, String row, String value) throws Exception {
        final RecyclerView groups = (RecyclerView) filter.findViewById(R.id.recyclerView);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (row.equals(((TextView) groups.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                groups.getChildAt(i).performClick();
            }
        }
        Intent request = started(filter);
        FilterItemActivity items = Robolectric.buildActivity(FilterItemActivity.class, request).setup().get();
        RecyclerView rows = (RecyclerView) items.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (value.equals(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Shadows.shadowOf(filter).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(items).getResultIntent());
    }

    /**
     * The row index counts laid-out children from the top of the filter list.
     */
    private static String shown(FilterActivity filter, int row) {
        RecyclerView groups = (RecyclerView) filter.findViewById(R.id.recyclerView);
        return ((TextView) groups.getChildAt(row).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void filterConditionsAndSearchNarrowTheList() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", "101");
        ProductActivity list = start(ProductActivity.class, bundle);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10));

        // radioButton4 opens the filter screen for the list's category.
        list.findViewById(R.id.radioButton4).performClick();
        Intent request = started(list);
        assertEquals("101", request.getBundleExtra("bundle").getString("category_id"));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        final RecyclerView groups = (RecyclerView) filter.findViewById(R.id.recyclerView);
        // Four condition rows; after choosing, row 0 shows the brand, row 2 the taste and row 3
        // the size.
        assertTrue(waitFor(() -> groups.getChildCount() == 4));
        // both attribute groups are kept: taste and size
        choose(filter, "口味", "香辣");
        choose(filter, "规格", "100g×20袋");
        choose(filter, "品牌", "安禾");
        assertEquals("香辣", shown(filter, 2));
        assertEquals("100g×20袋", shown(filter, 3));
        // Confirms the conditions; the filter's result intent is then handed to the list.
        filter.findViewById(R.id.options).performClick();
        Intent chosen = Shadows.shadowOf(filter).getResultIntent();
        Shadows.shadowOf(list).receiveResult(request, Activity.RESULT_OK, chosen);
        // Only one product matches taste, size and brand together.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("猪肉脯 100g×20袋", name(rows, 0));

        // opened again, the screen shows what was chosen; 全部 drops a condition
        list.findViewById(R.id.radioButton4).performClick();
        request = started(list);
        // The chosen filter string is sent back when the screen is reopened, and the rows shown
        // next must match it.
        assertEquals(chosen.getStringExtra("filter"), request.getBundleExtra("bundle").getString("filter"));
        filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        final RecyclerView again = (RecyclerView) filter.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> again.getChildCount() == 4));
        assertEquals("安禾", shown(filter, 0));
        assertEquals("全部", shown(filter, 1));
        assertEquals("香辣", shown(filter, 2)); // brand 1 is no taste, though a taste has id 1 too
        assertEquals("100g×20袋", shown(filter, 3));
        choose(filter, "口味", "全部");
        choose(filter, "规格", "全部");
        filter.findViewById(R.id.options).performClick();
        Shadows.shadowOf(list).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(filter).getResultIntent());
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 5)); // the brand's snacks

        // a keyword search from the list drops the category and the conditions
        list.findViewById(R.id.search).performClick();
        request = started(list);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.search_key)).setText("坚果");
        search.findViewById(R.id.search).performClick();
        Shadows.shadowOf(list).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());
        // The list must then show the one search result and the keyword in its own search field.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1 && "坚果礼盒 500g".equals(name(rows, 0))));
        assertEquals("坚果", ((TextView) list.findViewById(R.id.search_key)).getText().toString());
    }
}
