/*
 * Connects ForgetActivity's views: the check box, the password field and the info label go into
 * the target's fields, the info label also gets a debounced click that calls infoClick, and the
 * reset view only gets a listener that calls resetClick. unbind sets the three fields back to null
 * after the base class unbinds its own.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.ClearEditText;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'new_password'");
    target.new_password = finder.castView(view, R.id.new_password, "field 'new_password'");
    // One lookup serves both the field and the click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.info, "field 'info' and method 'infoClick'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "method 'resetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.checkBox = null;
    target.new_password = null;
    target.info = null;
  }
}
