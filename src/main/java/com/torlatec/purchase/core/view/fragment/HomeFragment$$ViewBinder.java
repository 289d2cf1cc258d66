/*
 * Binds HomeFragment's view fields and click handlers against a layout root. bind looks up each id
 * through the Finder in a fixed order, casts ten views into the target's fields, and attaches
 * debounced click listeners that forward to the fragment's handler methods. unbind clears those
 * same ten fields. bind needs a view tree that already contains every id. unbind only drops
 * references, so the listeners set on the views stay in place.
 */
package com.torlatec.purchase.core.view.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.GridViewForScrollView;
import com.torlatec.purchase.custom.MyScrollView;
import com.torlatec.purchase.custom.indicator.CirclePageIndicator;

/**
 * The type parameter lets this binder serve HomeFragment or a subclass, since it only touches
 * package-visible fields and handler methods declared on HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so one missing layout id aborts
    // the whole bind rather than leaving a null field. The quoted text only feeds that failure
    // message.
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.shortcuts, "field 'shortcuts'");
    target.shortcuts = finder.castView(view, R.id.shortcuts, "field 'shortcuts'");
    // The pop view is used twice, stored in target.pop and given a click listener, which is why
    // its lookup description names both the field and popClick.
    view = finder.findRequiredView(source, R.id.pop, "field 'pop' and method 'popClick'");
    target.pop = finder.castView(view, R.id.pop, "field 'pop'");
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // moved past the first, so a fast double tap reaches popClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.popClick();
      }
    });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.sort_grid, "field 'sortGridView'");
    target.sortGridView = finder.castView(view, R.id.sort_grid, "field 'sortGridView'");
    view = finder.findRequiredView(source, R.id.product_recyclerView, "field 'productRecyclerView'");
    target.productRecyclerView = finder.castView(view, R.id.product_recyclerView, "field 'productRecyclerView'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.like_recyclerView, "field 'likeRecyclerView'");
    target.likeRecyclerView = finder.castView(view, R.id.like_recyclerView, "field 'likeRecyclerView'");
    // From here on, views are looked up only to receive listeners and are not stored. brand,
    // collection, order, company and more_sort all call btnOnClick with the clicked view, and the
    // fragment tells them apart by view id.
    view = finder.findRequiredView(source, R.id.brand, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnOnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.collection, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnOnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.order, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnOnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.company, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnOnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.more_sort, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnOnClick(view);
      }
    });
    // The remaining four listeners call handlers that take no arguments, so those methods never
    // see which view was clicked.
    view = finder.findRequiredView(source, R.id.search, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.searchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.optionsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.top, "method 'topClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.topClick();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback, "method 'feedbackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.feedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.replace, "method 'replaceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.replaceClick();
      }
    });
  }

  /**
   * Nulls exactly the ten fields assigned in bind so the fragment stops holding those views; the
   * listener objects on the views still reference target for as long as the views exist.
   */
  @Override
  public void unbind(T target) {
    target.options_text = null;
    target.scrollView = null;
    target.shortcuts = null;
    target.pop = null;
    target.viewPager = null;
    target.indicator = null;
    target.sortGridView = null;
    target.productRecyclerView = null;
    target.linearLayout = null;
    target.likeRecyclerView = null;
  }
}
