/*
 * Connects ProductFragment's layout to the fragment. bind looks up the refresh layout and the list
 * by id, casts them into the fragment's fields, and puts a debounced click handler on the floating
 * button that calls floatClick. unbind clears only the two view fields; the click listener stays
 * on the button view.
 */
package com.torlatec.purchase.core.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class ProductFragment$$ViewBinder<T extends com.torlatec.purchase.core.view.fragment.ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // without these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.<MaterialRefreshLayout>castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.floatButton, "method 'floatClick'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the current one has been
    // handled, so a quick double tap opens the screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.floatClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.refreshView = null;
    target.recyclerView = null;
  }
}
