/*
 * Wires a CartFragment to its layout: bind looks up five views by id, casts each into the matching
 * fragment field, and attaches click listeners to the options, choice and calculate views that
 * call optionsClick, choiceClick and calculateClick. Every lookup uses findRequiredView, so a
 * layout lacking any of these ids throws during bind and does not leave a null field behind.
 * unbind clears the five view fields so the fragment no longer holds the views.
 */
package com.torlatec.purchase.core.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class CartFragment$$ViewBinder<T extends com.torlatec.purchase.core.view.fragment.CartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; the description string passed with each id names the
    // field or method in the error if the view is missing.
    View view;
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.choice_image, "field 'choice_image'");
    target.choice_image = finder.castView(view, R.id.choice_image, "field 'choice_image'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.choice, "method 'choiceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.calculate, "method 'calculateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calculateClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled here; the click listeners set in bind stay on the views.
    target.options_text = null;
    target.refreshView = null;
    target.recyclerView = null;
    target.choice_image = null;
    target.total = null;
  }
}
