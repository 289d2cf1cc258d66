/*
 * Drives the favourites screen against the test server. It collects eleven products through the
 * API and checks the first page of ten, then the appended eleventh row. It then opens the newest
 * favourite, uncollects it on its product page and hands that page's result code back to the list,
 * which must reload to ten rows led by the next product. Finally it opens the same activity with
 * type 1 and checks the history title and that the product just viewed comes first.
 */
package com.torlatec.purchase.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.CollectionProductActivity;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Favourite products (type 0) and the browsing history (type 1): list, next page, remove. */
public class FavouritesTest extends JobTest {

    @Test
    public void favouritesPageAndDropARemovedProductHistoryShowsTheLastSeenFirst() throws Exception {
        signIn();
        // Eleven collects make the list one longer than a page of ten, so the next page must add
        // exactly one row.
        for (int id = 1; id <= 11; id++) { // what the product page's collect button sends
            call("http://api.buyer.example/shop/collect/product/1", "product_id=" + id);
        }
        CollectionProductActivity favourites = start(CollectionProductActivity.class, null);
        final RecyclerView rows = (RecyclerView) favourites.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0));
        assertEquals("原味瓜子 250g×20袋", ProductListTest.name(rows, 0)); // newest first
        // The list is put at its last loaded row so that the upward drag from 600 to 100 asks for
        // more rows rather than a refresh.
        rows.scrollToPosition(9);
        settle();
        ProductListTest.drag(favourites.findViewById(R.id.refreshView), 600, 100);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 11));
        assertEquals("香酥薯片 60g×24袋", ProductListTest.name(rows, 10));

        ProductListTest.row(rows, 0).performClick();
        Intent request = started(favourites);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, request).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.product_name);
        assertTrue(waitFor(() -> "原味瓜子 250g×20袋".equals(title.getText().toString())));
        page.findViewById(R.id.collect).performClick();
        assertTrue(waitFor(() -> "取消收藏成功".equals(lastToast())));
        // Runs the main-looper work posted around the toast before the back tap.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.toolbar_back).performClick();
        // The two activities were built separately, so the product page's result code is delivered
        // to the favourites list by hand through receiveResult; the list's reload after it is what
        // the next assertion waits for.
        Shadows.shadowOf(favourites).receiveResult(request, Shadows.shadowOf(page).getResultCode(), null);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10 && "海苔脆片 30g×40包".equals(ProductListTest.name(rows, 0))));

        Bundle history = new Bundle();
        // The favourites list above was started with a null bundle; type 1 turns the same activity
        // into the browsing history.
        history.putInt("type", 1);
        CollectionProductActivity seen = start(CollectionProductActivity.class, history);
        final RecyclerView seenRows = (RecyclerView) seen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> seenRows.getAdapter().getItemCount() > 0 && seenRows.getChildCount() > 0));
        assertEquals("浏览历史", ((TextView) seen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("原味瓜子 250g×20袋", ProductListTest.name(seenRows, 0));
    }
}
