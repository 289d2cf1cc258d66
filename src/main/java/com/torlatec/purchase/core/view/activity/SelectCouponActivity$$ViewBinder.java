/*
 * Attaches SelectCouponActivity's views after the base class has bound its own. Each required view
 * is found by id, cast to its field type and stored: the options label, the MaterialRefreshLayout
 * and the list. The options view gets a click handler that calls optionsClick. unbind clears those
 * three fields after the base fields and leaves the listener attached.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class SelectCouponActivity$$ViewBinder<T extends com.torlatec.purchase.core.view.activity.SelectCouponActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails at bind time with the quoted description if the layout lacks the id,
    // so the activity never sees these fields as null after binding.
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.<TextView>castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.<MaterialRefreshLayout>castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The options view is not stored. Its debouncing listener ignores rapid repeat taps and then
    // calls optionsClick.
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.optionsClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.options_text = null;
    target.refreshView = null;
    target.recyclerView = null;
  }
}
