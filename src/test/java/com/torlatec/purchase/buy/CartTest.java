/*
 * Opens MainActivity's cart tab after filling shop 1's cart over HTTP, and checks selection,
 * quantities, deletes and checkout against the bottom bar's total. Each tap goes to the server and
 * the cart is read again, so views are looked up anew after every tap instead of being kept. A
 * cart row is one supplier group with its product lines in a products container, and line()
 * scrolls a group into view and picks one product child from it.
 */
package com.torlatec.purchase.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.CartBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.SubmitOrderActivity;
import com.torlatec.purchase.core.view.fragment.CartFragment;

import org.junit.Test;

import java.util.List;

/** The cart tab: lines grouped by supplier, selection, quantity, delete, totals and checkout. */
public class CartTest extends BuyTest {

    /**
     * Set by cartTab, so a test can read started intents and preferences from the same activity.
     */
    private MainActivity main;

    /**
     * Switches the pager to page 2 without animation, takes the view of the CartFragment among the
     * attached fragments, and returns it once its list has at least one row.
     */
    private View cartTab() throws Exception {
        main = start(MainActivity.class, null);
        main.viewPager.setCurrentItem(2, false);
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) tab = f.getView();
        }
        final RecyclerView rows = (RecyclerView) tab.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        return tab;
    }

    private static View line(View tab, int group, int product) throws Exception {
        RecyclerView rows = (RecyclerView) tab.findViewById(R.id.recyclerView);
        // Scrolling and settling first is needed because findViewByPosition returns null for a
        // group that is not laid out.
        rows.scrollToPosition(group);
        settle();
        View row = rows.getLayoutManager().findViewByPosition(group);
        return ((ViewGroup) row.findViewById(R.id.products)).getChildAt(product);
    }

    /** The bottom bar (the rows have their own total and choice_image). */
    private static View bar(View tab) {
        // The bar is found as the parent of the calculate button, so its total and choice_image
        // are not confused with the views of the same ids in the rows.
        return (View) tab.findViewById(R.id.calculate).getParent();
    }

    /** Waits for the bar's total (each tap goes to the server, and the cart is read again). */
    private static void total(final View tab, final String text) throws Exception {
        assertTrue(text, waitFor(() -> text.equals(text(bar(tab), R.id.total))));
    }

    @Test
    public void cartTabSelectsChangesDeletesAndChecksOut() throws Exception {
        signIn();
        fillCart(1, 10, 3, 5, 5, 2); // two lines of supplier 1, one of supplier 2
        View tab = cartTab();
        final RecyclerView rows = (RecyclerView) tab.findViewById(R.id.recyclerView);
        // Three lines but two rows: the adapter counts supplier groups, not product lines.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("广州禾丰食品有限公司", text(rows.getChildAt(0), R.id.company_name));
        total(tab, "￥ 628.00"); // 10 × 36 + 5 × 28 + 2 × 64

        click(line(tab, 0, 0).findViewById(R.id.choice_product));
        // Unticking the first line removes 10 × 36: 628 − 360 = 268.
        total(tab, "￥ 268.00");
        // The bar's all-checkbox clears as soon as any one line is off.
        assertFalse(bar(tab).findViewById(R.id.choice_image).isSelected());
        click(rows.getChildAt(0).findViewById(R.id.choice_company)); // the supplier's lines back on
        total(tab, "￥ 628.00");
        assertTrue(bar(tab).findViewById(R.id.choice_image).isSelected());
        click(bar(tab).findViewById(R.id.choice)); // all off
        total(tab, "￥ 0.00");
        click(bar(tab).findViewById(R.id.choice)); // all on
        total(tab, "￥ 628.00");

        click(line(tab, 0, 1).findViewById(R.id.plus)); // lemon tea 5 -> 6
        // One more lemon tea at 28 gives 628 + 28 = 656.
        total(tab, "￥ 656.00");
        assertEquals("6", text(line(tab, 0, 1), R.id.num));
        // The group footer is 360 + 6 × 28 = 528.
        assertEquals("  ￥528.00", text(line(tab, 0, 1), R.id.total)); // the supplier's footer

        click(tab.findViewById(R.id.options)); // edit: delete buttons show
        click(line(tab, 1, 0).findViewById(R.id.delete));
        // Deleting supplier 2's only line removes 2 × 64: 656 − 128 = 528, and its group
        // disappears.
        total(tab, "￥ 528.00");
        assertEquals(1, rows.getAdapter().getItemCount());
        // cart_num holds the summed quantities that remain, 10 + 6 = 16, as a string.
        assertEquals("16", PreferencesHelper.getInstance(main).getParam("User", "cart_num", "0"));

        click(bar(tab).findViewById(R.id.calculate));
        Intent submit = started(main);
        assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
        // The selected groups travel as a serializable list named "order" inside the "bundle"
        // extra: one group holding two lines.
        List<CartBean> order = (List<CartBean>) submit.getBundleExtra("bundle").getSerializable("order");
        assertEquals(1, order.size());
        assertEquals(2, order.get(0).getList().size());

        click(line(tab, 0, 1).findViewById(R.id.delete));
        // Deleting lemon tea, 6 × 28 = 168, leaves 528 − 168 = 360.
        total(tab, "￥ 360.00");
        click(line(tab, 0, 0).findViewById(R.id.delete)); // the cart is empty
        total(tab, "￥ 0.00");
    }

    @Test
    public void quantityStaysWithinMinimumAndStock() throws Exception {
        signIn();
        // Product 1 sits in group 0 and product 5, which belongs to the second supplier, sits in
        // group 1.
        fillCart(1, 10, 5, 80); // at the minimum of 10; all 80 in stock
        View tab = cartTab();
        click(line(tab, 0, 0).findViewById(R.id.subtract));
        assertEquals("小于起批数量", lastToast());
        click(line(tab, 1, 0).findViewById(R.id.plus));
        assertEquals("库存不足", lastToast());
        // After the refused taps settle, both quantities are still unchanged.
        settle();
        assertEquals("10", text(line(tab, 0, 0), R.id.num));
        assertEquals("80", text(line(tab, 1, 0), R.id.num));
    }

    @Test
    public void checkoutLoggedOutGoesToLogin() throws Exception {
        // Without signIn the calculate tap starts LoginActivity instead of the order screen.
        main = start(MainActivity.class, null);
        main.viewPager.setCurrentItem(2, false);
        settle();
        click(main, R.id.calculate);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
