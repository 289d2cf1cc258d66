/*
 * Binds AccountManageActivity's views by ID: bind fills the phone_num field and sends taps on the
 * phone and password rows to the activity's handlers, and unbind clears the field again. The base
 * binder's bind and unbind run first in each direction.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class AccountManageActivity$$ViewBinder<T extends AccountManageActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.phone_num, "field 'phone_num'");
    target.phone_num = (TextView) finder.castView(view, R.id.phone_num, "field 'phone_num'");
    // The phone row only gets a click handler; no field keeps it, so unbind has nothing to clear
    // for it.
    view = (View) finder.findRequiredView(source, R.id.phone, "method 'phoneClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.phoneClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.password, "method 'passwordClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.passwordClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.phone_num = null;
  }
}
