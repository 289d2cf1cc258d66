/*
 * Binds the product-collection screen's views through ButterKnife: after the base binder runs, it
 * looks up the refresh layout and list by id, casts them into the activity's fields, and routes
 * taps on the floating button to floatClick through a debouncing listener. unbind nulls those two
 * fields after the base unbind, so the activity may use them only between bind and unbind.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class CollectionProductActivity$$ViewBinder<T extends com.torlatec.purchase.core.view.activity.CollectionProductActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted
    // description names the field in that failure.
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The button is not stored in a field; only its listener keeps a reference to the target.
    view = finder.findRequiredView(source, R.id.floatButton, "method 'floatClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.floatClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refreshView = null;
    target.recyclerView = null;
  }
}
