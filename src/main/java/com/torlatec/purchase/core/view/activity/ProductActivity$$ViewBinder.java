/*
 * Binds ProductActivity's search label, first sort button and display-mode group to their views,
 * and attaches click handlers. The search bar goes to searchClick. The three sort buttons share
 * radioClick, with the clicked view passed through. The fourth button goes to filterClick. unbind
 * clears only the three fields, since the other views are held only by their listeners.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class ProductActivity$$ViewBinder<T extends ProductActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_key, "field 'search_key'");
    target.search_key = (TextView) finder.castView(view, R.id.search_key, "field 'search_key'");
    // radioButton1 is both stored and clickable; ProductActivity keeps it so it can re-check the
    // default sort after a filter result.
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton' and method 'radioClick'");
    target.radioButton = (RadioButton) finder.castView(view, R.id.radioButton1, "field 'radioButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.search, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
    // Passing p0 lets radioClick tell the three sort buttons apart by id.
    view = finder.findRequiredView(source, R.id.radioButton2, "method 'radioClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton3, "method 'radioClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioClick(p0);
      }
    });
    // radioButton4 gets its own handler with no argument, so it never reaches the sort logic.
    view = finder.findRequiredView(source, R.id.radioButton4, "method 'filterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filterClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.search_key = null;
    target.radioButton = null;
    target.radioGroup = null;
  }
}
