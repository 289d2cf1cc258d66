/*
 * Binds ChoicePhotoActivity's grid, caption and toolbar views into its fields. It routes taps on
 * three views to chooseClick, previewClick and optionsClick through debounced listeners. The
 * parent binder runs first in both bind and unbind, and unbind nulls the four fields bound here.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class ChoicePhotoActivity$$ViewBinder<T extends ChoicePhotoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView stops binding with the quoted description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    // The same view is stored in choose_folder and given the click listener, because the field and
    // the handler share one id.
    view = finder.findRequiredView(source, R.id.choose_folder, "field 'choose_folder' and method 'chooseClick'");
    target.choose_folder = finder.castView(view, R.id.choose_folder, "field 'choose_folder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preview, "field 'preview' and method 'previewClick'");
    target.preview = finder.castView(view, R.id.preview, "field 'preview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.previewClick();
      }
    });
    // The options view has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionsClick();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to its views, while the listeners stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.options_text = null;
    target.gridView = null;
    target.choose_folder = null;
    target.preview = null;
  }
}
