/*
 * Drives the supplier screens under Robolectric after signing in, and checks what the supplier
 * list, region picker, search, supplier page and favourites list show and which screens they
 * start. Each screen a tap starts is built from the intent the caller started. Its result is
 * handed back through the caller's shadow with receiveResult, so the test plays the part of
 * Android's activity stack. Logged calls are checked through ProductDetailTest.calls(): the test
 * records its size before a tap and reads the entry at that index afterwards.
 */
package com.torlatec.purchase.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.ChatDetailActivity;
import com.torlatec.purchase.core.view.activity.CityActivity;
import com.torlatec.purchase.core.view.activity.CollectionCompanyActivity;
import com.torlatec.purchase.core.view.activity.CompanyActivity;
import com.torlatec.purchase.core.view.activity.CompanyDetailActivity;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;
import com.torlatec.purchase.core.view.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

/** Suppliers by region and keyword, a supplier's page, and the favourite suppliers list. */
public class SupplierTest extends JobTest {

    /**
     * Reads the company_name text of the i-th child view on screen, not the i-th adapter item, so
     * it is only meaningful once that many rows are laid out.
     */
    private static String name(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.company_name)).getText().toString();
    }

    /**
     * Idling the main looper after the click lets work posted by the click run before the next
     * step reads the screen or the started intent.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void suppliersByRegionAndKeyword() throws Exception {
        signIn();
        CompanyActivity suppliers = start(CompanyActivity.class, null);
        final RecyclerView rows = (RecyclerView) suppliers.findViewById(R.id.recyclerView);
        // The unfiltered list must show three suppliers before the region is narrowed, so the
        // later count of 1 shows the filter took effect.
        assertTrue(waitFor(() -> rows.getChildCount() == 3));

        tap(suppliers, R.id.region);
        // This intent is kept and later passed to receiveResult, so the suppliers screen can match
        // the returned result to its region request.
        Intent request = started(suppliers);
        CityActivity city = Robolectric.buildActivity(CityActivity.class, request).setup().get();
        final RecyclerView places = (RecyclerView) city.findViewById(R.id.recyclerView);
        // Province and then city are tapped in that order, and each name is searched for again
        // among the visible rows, because the picker's list changes after every tap.
        for (final String place : new String[]{"广东省", "深圳市"}) {
            // A one-element array lets the lambda hand the found row out, since a local captured
            // by a lambda must be effectively final.
            final View[] row = new View[1];
            assertTrue(place, waitFor(() -> {
                for (int i = 0; i < places.getChildCount(); i++) {
                    if (place.equals(((TextView) places.getChildAt(i).findViewById(R.id.text)).getText().toString())) row[0] = places.getChildAt(i);
                }
                return row[0] != null;
            }));
            row[0].performClick();
        }
        // Delivers the picker's result intent to the suppliers screen's onActivityResult with
        // RESULT_OK, as Android would when the picker closes.
        Shadows.shadowOf(suppliers).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(city).getResultIntent());
        // Both the adapter count and the child count must reach 1 before name(rows, 0) can read
        // the filtered row.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1));
        assertEquals("深圳洁净日化有限公司", name(rows, 0));
        // The region label joins province and city with two spaces.
        assertEquals("广东省  深圳市", ((TextView) suppliers.findViewById(R.id.region_name)).getText().toString());

        // a keyword search covers the whole country again
        tap(suppliers, R.id.search);
        request = started(suppliers);
        // The search screen is started with type 1 inside the bundle extra named "bundle".
        assertEquals(1, request.getBundleExtra("bundle").getInt("type"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.search_key)).setText("粮油");
        search.findViewById(R.id.search).performClick();
        Shadows.shadowOf(suppliers).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());
        assertTrue(waitFor(() -> rows.getChildCount() == 1 && "广州粮丰粮油贸易行".equals(name(rows, 0))));
        // After the keyword result the region label goes back to "全国" even though a region had
        // been chosen before.
        assertEquals("全国", ((TextView) suppliers.findViewById(R.id.region_name)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent next = started(suppliers);
        // The row passes the supplier id as a string extra named factory_id, here "3".
        assertEquals("3", next.getBundleExtra("bundle").getString("factory_id"));
        // a supplier without its own phone service: the platform's numbers, and the hotline offer on call
        CompanyDetailActivity page = Robolectric.buildActivity(CompanyDetailActivity.class, next).setup().get();
        final TextView numbers = (TextView) page.findViewById(R.id.contact_number);
        // The number loads after setup, so the test waits for the text rather than reading it at
        // once.
        assertTrue(waitFor(() -> numbers.getText().toString().startsWith("010-")));
        assertEquals(View.GONE, page.findViewById(R.id.contacts_layout).getVisibility());
        // The size before the tap is kept so the new log entry can be found at exactly that index.
        int calls = ProductDetailTest.calls().size();
        tap(page, R.id.call);
        // For this supplier the call button starts no activity; a popup window is shown instead,
        // and the call is still logged once.
        assertNull(started(page));
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(waitFor(() -> ProductDetailTest.calls().size() == calls + 1));
        assertEquals("3", ProductDetailTest.calls().get(calls).get("factory_id"));
    }

    @Test
    public void supplierPageCollectsCallsChatsAndSellsAndFavouritesListIt() throws Exception {
        signIn();
        Bundle bundle = new Bundle();
        // The page expects factory_id as a string inside the "bundle" extra, the same way the
        // supplier list passes it.
        bundle.putString("factory_id", "2");
        CompanyDetailActivity page = start(CompanyDetailActivity.class, bundle);
        final ListView products = (ListView) page.findViewById(R.id.listView);
        assertTrue(waitFor(() -> products.getAdapter().getCount() == 2));
        assertEquals("深圳洁净日化有限公司", ((TextView) page.findViewById(R.id.company_name)).getText().toString());
        assertEquals("林经理", ((TextView) page.findViewById(R.id.contacts)).getText().toString());

        // getView with a null convertView builds a fresh first row from the adapter; the row is
        // detached, but its buy button still triggers the adapter's listener.
        View row = products.getAdapter().getView(0, null, products);
        row.findViewById(R.id.buy).performClick();
        assertTrue(waitFor(() -> "加入购物车成功".equals(lastToast())));

        int calls = ProductDetailTest.calls().size();
        tap(page, R.id.call);
        // Supplier 2 has its own number, so the call button starts a tel: intent instead of
        // showing the popup seen for supplier 3.
        assertEquals("tel:0755-00000002", started(page).getDataString());
        assertTrue(waitFor(() -> ProductDetailTest.calls().size() == calls + 1));
        Map<String, Object> call = ProductDetailTest.calls().get(calls);
        assertEquals("2", call.get("factory_id"));
        // This call's log entry carries sellpoint "2" alongside the factory_id.
        assertEquals("2", call.get("sellpoint"));

        tap(page, R.id.wechat);
        assertEquals(ChatDetailActivity.class.getName(), started(page).getComponent().getClassName());

        // performItemClick with position 1 and id 1 opens a product detail. The view passed is the
        // first row's, which matters only to listeners that read it.
        products.performItemClick(row, 1, 1);
        Intent detail = started(page);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());

        tap(page, R.id.collect);
        assertTrue(waitFor(() -> "收藏成功".equals(lastToast())));

        // the favourite suppliers list shows it; removing it from its page empties the list on return
        CollectionCompanyActivity favourites = start(CollectionCompanyActivity.class, null);
        final RecyclerView rows = (RecyclerView) favourites.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        assertEquals("深圳洁净日化有限公司", name(rows, 0));
        rows.getChildAt(0).performClick();
        Intent request = started(favourites);
        page = Robolectric.buildActivity(CompanyDetailActivity.class, request).setup().get();
        // A final copy is needed for the lambda because page is reassigned.
        final CompanyDetailActivity opened = page;
        assertTrue(waitFor(() -> ((ListView) opened.findViewById(R.id.listView)).getAdapter().getCount() == 2));
        tap(page, R.id.collect);
        assertTrue(waitFor(() -> "取消收藏成功".equals(lastToast())));
        // Back closes the page with its result code and intent, and these are handed to the
        // favourites screen, whose list is then expected to empty.
        tap(page, R.id.toolbar_back);
        Shadows.shadowOf(favourites).receiveResult(request, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        // Only the item count is checked, because an empty list has no child view to read.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 0));
    }
}
