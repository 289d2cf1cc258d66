/*
 * Binds BrandActivity after the base binder. The view with id search gets a debouncing click
 * listener that calls searchClick. The activity has no bound fields of its own, so unbind only
 * delegates to the base unbind.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class BrandActivity$$ViewBinder<T extends BrandActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.search, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
