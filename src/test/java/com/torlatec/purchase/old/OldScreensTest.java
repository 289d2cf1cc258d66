/*
 * Opens the older screens (pay result, the brand filter fragment, the company profile, the company
 * search with its region and category pickers, and product selection) with the extras each one
 * reads. The pickers are chained by hand: the intent captured from FindCompanyActivity opens the
 * picker, and the picker's result intent is handed back through receiveResult. Product selection
 * is opened twice, so the cart badge on the second visit shows how the first visit's quantity was
 * added.
 */
package com.torlatec.purchase.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.Wholesale;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.CompanyInfoActivity;
import com.torlatec.purchase.core.activity.PayResultActivity;
import com.torlatec.purchase.core.fragment.BrandRightFragment;
import com.torlatec.purchase.core.view.activity.CityActivity;
import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.ui.CategoryActivity;
import com.torlatec.purchase.ui.FindCompanyActivity;
import com.torlatec.purchase.ui.SelectProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The older-version screens that are built: each opens with the extras its code reads. */
public class OldScreensTest extends JobTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Points the intent at the screen class and runs setup, taking the activity through create,
     * start and resume, so views can be read right away.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void payResultShowsPaidAndLeadsToOrders() {
        // Status "9000" gives the success texts checked below.
        PayResultActivity a = open(PayResultActivity.class, new Intent().putExtra("status", "9000"));
        assertEquals("支付成功", text(a, R.id.tip1));
        assertEquals("已通知卖家尽快发货", text(a, R.id.tip2));
        // The detail button opens the order list and also finishes the pay result screen.
        a.findViewById(R.id.detailed).performClick();
        assertEquals(OrderActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void brandRightFragmentOffersAFilterAndShowsThePickedValue() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BrandRightFragment()).commitNow();
        host.findViewById(R.id.filter_price).performClick();
        ListView values = (ListView) host.findViewById(R.id.listView2);
        assertEquals(6, values.getAdapter().getCount());
        assertEquals("100-1299", values.getAdapter().getItem(2));
        // Picking the third entry (index 2) writes "100-1299" into the filter button and hides the
        // value list.
        values.performItemClick(null, 2, 2);
        assertEquals("100-1299", ((TextView) host.findViewById(R.id.filter_price)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void companyInfoShowsSupplierProfile() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("factory_id", "1");
        // factory_id 1 selects the seeded supplier; its fields load asynchronously, so the test
        // waits for a non-empty name.
        final CompanyInfoActivity a = start(CompanyInfoActivity.class, bundle);
        assertTrue(waitFor(() -> text(a, R.id.company_name).length() > 0));
        assertEquals("广州禾丰食品有限公司", text(a, R.id.company_name));
        assertEquals("安禾、百味坊", text(a, R.id.brand_name));
        assertEquals("广东省 广州市 天河区", text(a, R.id.company_region));
        assertEquals("10000001", text(a, R.id.qq));
        assertEquals("天河路100号", text(a, R.id.address));
    }

    @Test
    public void findCompanyTakesRegionAndCategoryFromPickers() throws Exception {
        // a device not yet registered: the ui screens' base registers it first
        final PreferencesHelper prefs = PreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        // Clears app_id so the base of the ui screens registers the device; the wait at the end of
        // the test sees app_id filled again.
        prefs.setParam("User", "app_id", "");
        FindCompanyActivity find = open(FindCompanyActivity.class,
                new Intent().putExtra("parameter", "&category_id=1").putExtra("name", "食品饮料:全国"));
        assertEquals("食品饮料", text(find, R.id.category_name));

        find.findViewById(R.id.regions).performClick();
        Intent request = started(find);
        // Opens the picker from a copy of the captured intent, the way the system would deliver
        // it.
        CityActivity city = open(CityActivity.class, new Intent(request));
        RecyclerView rows = (RecyclerView) city.findViewById(R.id.recyclerView);
        // Province, city and district are picked in that order, each row being waited for before
        // it is clicked.
        for (String name : new String[]{"广东省", "广州市", "天河区"}) {
            pick(rows, name);
        }
        // Feeds the region picker's result intent back to the waiting search screen.
        Shadows.shadowOf(find).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(city).getResultIntent());

        find.findViewById(R.id.category).performClick();
        request = started(find);
        CategoryActivity picker = open(CategoryActivity.class, new Intent(request));
        final ListView list = (ListView) picker.findViewById(R.id.listView);
        // The categories arrive asynchronously; four are expected, the third being "日用百货".
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 4));
        assertEquals("日用百货", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        Shadows.shadowOf(find).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        find.findViewById(R.id.confirm).performClick();
        Intent result = Shadows.shadowOf(find).getResultIntent();
        // The category picked replaces the starting category_id=1 with 2, and the region chosen in
        // the picker adds region_id.
        assertEquals("&region_id=440106&category_id=2", result.getStringExtra("parameter"));
        // The name joins category and region with a colon, and the region parts with two spaces
        // each.
        assertEquals("日用百货:广东省  广州市  天河区", result.getStringExtra("name"));
        assertTrue(waitFor(() -> prefs.getParam("User", "app_id", "").toString().length() > 0));
    }

    /** Waits for the row that shows name and clicks it. */
    private static void pick(final RecyclerView rows, final String name) throws Exception {
        final View[] row = new View[1];
        // The assertion message is the name, so a row that never shows up is named in the failure.
        assertTrue(name, waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Looks only at children currently laid out; if several rows match, the last one
                // wins.
                if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        }));
        row[0].performClick();
    }

    @Test
    public void selectProductAddsToCartAndShowsCount() throws Exception {
        // The cart calls need a signed-in user.
        signIn();
        SelectProductActivity a = open(SelectProductActivity.class, productExtras());
        // Loading shows a dialog; the screen is ready once it has closed.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        View badge = a.findViewById(R.id.order_num);
        // A hidden badge means an empty cart, so the count starts from 0.
        int before = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(text(a, R.id.order_num)) : 0;
        // The quantity starts at 10, the minimum of the first price step.
        assertEquals("10", text(a, R.id.quantity));
        a.findViewById(R.id.quantity_add).performClick();
        assertEquals("11", text(a, R.id.quantity));
        // At 11 pieces the 50-piece step does not apply yet, so the first step's 36.00 is shown.
        assertEquals("￥36.00", text(a, R.id.price));
        a.findViewById(R.id.add_order).performClick();
        // Adding to the cart finishes the screen once the server answers.
        assertTrue(waitFor(() -> a.isFinishing()));
        assertEquals("添加采购单成功", lastToast());

        final SelectProductActivity again = open(SelectProductActivity.class, productExtras());
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        // The badge grows by the quantity added (11), not by one line.
        assertEquals(String.valueOf(before + 11), text(again, R.id.order_num));
    }

    /** The extras the product detail passes for seeded product 1 (supplier 1, price steps 10 and 50). */
    private static Intent productExtras() {
        // Two wholesale price steps: from 10 pieces at 36.00 and from 50 at 34.50, each with its
        // own id.
        ArrayList<Wholesale> steps = new ArrayList<Wholesale>();
        String[][] seed = {{"101", "10", "36.00"}, {"102", "50", "34.50"}};
        for (String[] s : seed) {
            Wholesale w = new Wholesale();
            w.setId(s[0]);
            w.setMin_num(s[1]);
            w.setPrice(s[2]);
            steps.add(w);
        }
        return new Intent().putParcelableArrayListExtra("wholesales", steps).putExtra("inventories", 200)
                .putExtra("product_id", "1").putExtra("factory_id", "1").putExtra("factory_name", "广州禾丰食品有限公司")
                .putExtra("factory_tel", "020-00000001").putExtra("product_name", "香酥薯片 60g×24袋")
                .putExtra("product_logo", "/product/1-1.jpg").putExtra("unit", "箱");
    }
}
