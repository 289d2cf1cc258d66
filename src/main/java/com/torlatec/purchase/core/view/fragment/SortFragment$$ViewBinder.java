/*
 * Connects SortFragment's layout. bind stores the options label in options_text and puts debounced
 * click handlers on the options and search views, which forward to optionsClick and searchClick.
 * unbind clears only options_text; the handlers stay on their views.
 */
package com.torlatec.purchase.core.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;

public class SortFragment$$ViewBinder<T extends com.torlatec.purchase.core.view.fragment.SortFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.<TextView>castView(view, R.id.options_text, "field 'options_text'");
    // The options view is looked up only for its click handler, so the fragment keeps no field for
    // it. A missing id still makes the bind fail.
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.optionsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "method 'searchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.searchClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.options_text = null;
  }
}
