/*
 * Connects CouponActivity's ten view fields and its options click to the inflated layout, on top
 * of whatever the base binder connects. bind runs the base binding first, then looks up each view
 * by id in source, casts it to the field's type and stores it on the target. The options view is
 * not stored: it only gets a click listener that calls back into the activity. unbind clears the
 * base fields first, then nulls the same ten fields.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class CouponActivity$$ViewBinder<T extends CouponActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are already set when the subclass fields are
    // bound.
    super.bind(finder, target, source);

    // One local is reused for every lookup, because each view is needed only until it is stored or
    // given its listener.
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so
    // binding stops at the first absent view instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    // castView checks the found view against the field's declared type, such as TextView here, and
    // reports a mismatch with the same description.
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.radioButton3, "field 'radioButton3'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The description names the method rather than a field, because this view is looked up only to
    // attach the click handler.
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one's
    // re-enable has run, so a quick double tap calls optionsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.optionsClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views. The click listener set in
    // bind is not removed here.
    target.options_text = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.refreshView = null;
    target.recyclerView = null;
  }
}
