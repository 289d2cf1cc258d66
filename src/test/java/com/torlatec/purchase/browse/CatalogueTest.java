/*
 * Checks three browsing paths: the categories tab with parents on the left and children on the
 * right, the brand index with its letter bar, and search with its stored history. Each path is
 * judged by the intent it starts, namely ProductActivity with category_id, brand_id or keyword in
 * the bundle extra. Pick screens are judged by the result intent they set. Search history lives in
 * the search table of the SQLite helper, and the search test builds that history up through its
 * own earlier steps, so its steps must run in the order written.
 */
package com.torlatec.purchase.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.BrandActivity;
import com.torlatec.purchase.core.view.activity.ChatActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.ProductActivity;
import com.torlatec.purchase.core.view.activity.SearchActivity;
import com.torlatec.purchase.core.view.activity.SelectBrandActivity;
import com.torlatec.purchase.core.view.fragment.SortFragment;
import com.torlatec.purchase.core.view.fragment.SortLeftFragmemt;
import com.torlatec.purchase.core.view.fragment.SortRightFragmemt;
import com.torlatec.purchase.database.OperateSQLiteHelper;

import org.junit.Test;
import org.robolectric.Shadows;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Categories tab, brands and search: each ends on the product list it names. */
public class CatalogueTest extends JobTest {

    /**
     * Text of the R.id.text TextView inside row.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.text)).getText().toString();
    }

    /**
     * Returns the view of the first attached fragment of type, or null. Callers chain findViewById
     * on the result, so a missing fragment shows up as a NullPointerException.
     */
    private static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    @Test
    public void categoriesTabShowsChildrenOfThePickedParentAndOpensTheirProducts() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class, null);
        final ListView left = (ListView) fragmentView(main, SortLeftFragmemt.class).findViewById(R.id.listView);
        final ListView right = (ListView) fragmentView(main, SortRightFragmemt.class).findViewById(R.id.listView);
        // the first parent is picked by itself and its children shown
        assertTrue(waitFor(() -> right.getCount() == 2 && right.getChildCount() == 2));
        // Three parents load on the left, and the right side shows the first parent's two
        // children.
        assertEquals(3, left.getCount());
        assertEquals("休闲零食", text(right.getChildAt(0)));

        // Clicking parent 1 must reload the right list with that parent's children and mark the
        // clicked row's text as selected.
        left.performItemClick(left.getChildAt(1), 1, 1);
        assertTrue(waitFor(() -> right.getChildCount() == 2 && "清洁用品".equals(text(right.getChildAt(0)))));
        assertTrue(left.getChildAt(1).findViewById(R.id.text).isSelected());

        // Child 1 of the second parent must open ProductActivity with category_id "202".
        right.performItemClick(right.getChildAt(1), 1, 1);
        Intent next = started(main);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getBundleExtra("bundle").getString("category_id"));

        fragmentView(main, SortFragment.class).findViewById(R.id.options).performClick(); // the chat icon
        assertEquals(ChatActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void brandIndexJumpsByLetterAndOpensOrHandsBackTheBrand() throws Exception {
        BrandActivity brands = start(BrandActivity.class, null);
        final StickyListHeadersListView list = (StickyListHeadersListView) brands.findViewById(R.id.listView);
        // Four brands load. The header for position 2 is built through the adapter so its letter
        // can be read.
        assertTrue(waitFor(() -> list.getCount() == 4));
        View header = list.getAdapter().getHeaderView(2, null, list.getWrappedList()); // 川香源 under C
        assertEquals("C", ((TextView) header.findViewById(R.id.letter)).getText().toString());
        View bar = brands.findViewById(R.id.index_bar);
        // The bar is laid out 270 pixels high, so each of its 27 letters gets 10 pixels. y = 95
        // lies in the band from 90 to 100, which is the tenth.
        bar.layout(0, 0, 40, 270);
        // "J" is the tenth of the bar's 27 letters
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 95, 0));
        assertEquals("J", ((TextView) brands.findViewById(R.id.preview)).getText().toString());
        assertEquals(3, list.getWrappedList().getSelectedItemPosition()); // the first brand under J
        // Lifting the finger must hide the preview letter again.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 95, 0));
        assertEquals(View.GONE, brands.findViewById(R.id.preview).getVisibility());

        // Brand item 3 must open ProductActivity with brand_id "4".
        list.getWrappedList().performItemClick(null, 3, 3);
        Intent next = started(brands);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getBundleExtra("bundle").getString("brand_id"));

        // picking a brand for a purchase request hands it back instead
        SelectBrandActivity select = start(SelectBrandActivity.class, null);
        final StickyListHeadersListView pick = (StickyListHeadersListView) select.findViewById(R.id.listView);
        assertTrue(waitFor(() -> pick.getCount() == 4));
        // SelectBrandActivity must finish with RESULT_OK and hand back brand_id "2" with its name,
        // rather than opening products.
        pick.getWrappedList().performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
        assertEquals("2", Shadows.shadowOf(select).getResultIntent().getStringExtra("brand_id"));
        assertEquals("百味坊", Shadows.shadowOf(select).getResultIntent().getStringExtra("brand_name"));
    }

    @Test
    public void searchKeepsKeywordsPerKindShowsAndClearsThem() throws Exception {
        Bundle jump = new Bundle();
        jump.putBoolean("isJump", true);
        SearchActivity search = start(SearchActivity.class, jump);
        EditText key = (EditText) search.findViewById(R.id.search_key);
        // The spaces around the keyword must be trimmed before it is passed on.
        key.setText(" 薯片 ");
        search.findViewById(R.id.search).performClick();
        Intent next = started(search);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("薯片", next.getBundleExtra("bundle").getString("keyword"));

        // the same word again, from the keyboard, moves it up instead of adding a row
        search = start(SearchActivity.class, jump);
        key = (EditText) search.findViewById(R.id.search_key);
        // Each search runs on a new SearchActivity. These two keyboard searches add 纸巾 and then
        // repeat 薯片.
        key.setText("纸巾");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search = start(SearchActivity.class, jump);
        key = (EditText) search.findViewById(R.id.search_key);
        key.setText("薯片");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // a supplier search (type 1) keeps its own history and answers its caller
        Bundle company = new Bundle();
        company.putInt("type", 1);
        SearchActivity forCompany = start(SearchActivity.class, company);
        // The type 1 screen hides the clear-history control. It answers with the keyword as a
        // result instead of opening products.
        assertEquals(View.GONE, forCompany.findViewById(R.id.clean_history).getVisibility());
        ((EditText) forCompany.findViewById(R.id.search_key)).setText("禾丰");
        forCompany.findViewById(R.id.search).performClick();
        assertEquals("禾丰", Shadows.shadowOf(forCompany).getResultIntent().getStringExtra("keyword"));

        search = start(SearchActivity.class, jump);
        final RecyclerView history = (RecyclerView) search.findViewById(R.id.recyclerView);
        settle();
        // The product history holds two words, newest first, so the repeated 薯片 sits above 纸巾. The
        // supplier keyword does not appear here.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("薯片", text(history.getChildAt(0)));
        assertEquals("纸巾", text(history.getChildAt(1)));
        // Tapping a history row searches that word again.
        history.getChildAt(1).performClick();
        assertEquals("纸巾", started(search).getBundleExtra("bundle").getString("keyword"));

        search = start(SearchActivity.class, jump);
        search.findViewById(R.id.clean_history).performClick();
        settle(); // ButterKnife takes the next click only after the main looper ran
        assertEquals("搜索历史已清除", lastToast());
        // Clearing empties the list on screen, yet the search table keeps exactly one row, the
        // supplier keyword. Only the product kind's words are removed.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Cursor left = OperateSQLiteHelper.getInstance(search).queryData("search");
        assertEquals(1, left.getCount());
        assertTrue(left.moveToFirst());
        assertEquals("禾丰", left.getString(left.getColumnIndex("word")));
        assertFalse(left.moveToNext());
        left.close();
    }
}
