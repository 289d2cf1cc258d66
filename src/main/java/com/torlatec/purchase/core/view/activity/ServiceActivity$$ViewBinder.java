/*
 * Connects ServiceActivity's views to its fields and its click handler. bind lets the base binder
 * run first, then finds each required view by id and casts it into the matching field. It also
 * puts a debounced click listener on the options view that calls optionsClick. unbind clears the
 * same four fields after the base unbind runs.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;

public class ServiceActivity$$ViewBinder<T extends ServiceActivity>
    extends com.torlatec.purchase.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.gridView1, "field 'gridView1'");
    target.gridView1 = finder.castView(view, R.id.gridView1, "field 'gridView1'");
    view = finder.findRequiredView(source, R.id.gridView2, "field 'gridView2'");
    target.gridView2 = finder.castView(view, R.id.gridView2, "field 'gridView2'");
    view = finder.findRequiredView(source, R.id.other, "field 'other'");
    target.other = finder.castView(view, R.id.other, "field 'other'");
    // The options view is looked up only to attach the click and is never stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionsClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.options_text = null;
    target.gridView1 = null;
    target.gridView2 = null;
    target.other = null;
  }
}
