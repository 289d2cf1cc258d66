/*
 * Copies the optional stateLayout view from a BaseActivity's layout into its field when binding,
 * and sets that field back to null when unbinding; a layout without that id leaves the field null.
 */
package com.torlatec.purchase.base;

import android.view.View;

import butterknife.ButterKnife;

import com.torlatec.purchase.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.stateLayout, null);
    target.stateLayout = finder.castView(view, R.id.stateLayout, "field 'stateLayout'");
  }

  @Override public void unbind(T target) {
    target.stateLayout = null;
  }
}
