/*
 * Wires the filter screen's views to a FilterActivity: bind looks up each view by id, stores the
 * text label and the list in the target's fields, and attaches debounced click listeners that call
 * the target's confirm and clear handlers. unbind nulls those fields again.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class FilterActivity$$ViewBinder<T extends FilterActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the fields BaseActivity declares are set before this screen's
    // own ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The options view only gets a listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.options, "method 'optionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.clean, "method 'cleanClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.options_text = null;
    target.recyclerView = null;
  }
}
