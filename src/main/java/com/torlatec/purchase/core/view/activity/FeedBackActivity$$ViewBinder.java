/*
 * Connects FeedBackActivity's options_text and content fields to the layout after the base
 * binding, and sends clicks on the options view to optionsClick, with quick repeat clicks ignored.
 * unbind clears the base fields first, then nulls the two fields.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The options view is found only to attach the click handler, so it is not stored on the
    // target.
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.optionsClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The click listener is left in place; only the field references are cleared.
    target.options_text = null;
    target.content = null;
  }
}
