/*
 * Connects OrderActivity's view fields to its inflated layout and releases them again. bind first
 * lets the base binder handle inherited fields. Then, for each of seven ids, it looks up the
 * required view in source and casts it to the field's declared type, so a missing id or wrong
 * widget type fails at bind time rather than on first use. unbind runs the base step and then
 * nulls the same seven fields. The two methods must stay in step whenever a field is added or
 * removed.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class OrderActivity$$ViewBinder<T extends OrderActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text names the field in the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.radioGroup2, "field 'radioGroup2'");
    target.radioGroup2 = finder.castView(view, R.id.radioGroup2, "field 'radioGroup2'");
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.radioButton3, "field 'radioButton3'");
    view = finder.findRequiredView(source, R.id.radioButton4, "field 'radioButton4'");
    target.radioButton4 = finder.castView(view, R.id.radioButton4, "field 'radioButton4'");
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.radioGroup = null;
    target.radioGroup2 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.refreshView = null;
    target.recyclerView = null;
  }
}
