/*
 * Binds SuccessActivity's background container and its image button after the BaseActivity
 * binding, and nulls both fields on unbind. Debounced taps on the button are sent to intoClick.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class SuccessActivity$$ViewBinder<T extends SuccessActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    // A single lookup both stores the into field and attaches the listener, so the description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.into, "field 'into' and method 'intoClick'");
    target.into = finder.castView(view, R.id.into, "field 'into'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.intoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.relativeLayout = null;
    target.into = null;
  }
}
