/*
 * Binds VerifyPhoneActivity's views after the base activity's own bindings. It looks up the
 * account input, the code input and the get-code label, and stores them in the activity's fields.
 * Clicks on the get-code label go to gainClick, and clicks on the next button go to nextClick.
 * unbind clears those three fields so the activity no longer holds the views after teardown.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import com.torlatec.purchase.R;

public class VerifyPhoneActivity$$ViewBinder<T extends com.torlatec.purchase.core.view.activity.VerifyPhoneActivity> extends com.torlatec.purchase.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails with the quoted description if the id is missing from the layout,
    // so a renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.accountEditText, "field 'accountText'");
    target.accountText = finder.castView(view, R.id.accountEditText, "field 'accountText'");
    view = finder.findRequiredView(source, R.id.codeEditText, "field 'codeText'");
    target.codeText = finder.castView(view, R.id.codeEditText, "field 'codeText'");
    view = finder.findRequiredView(source, R.id.gain_code, "field 'gain_code' and method 'gainClick'");
    target.gain_code = finder.castView(view, R.id.gain_code, "field 'gain_code'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gainClick();
        }
      });
    // The next button only gets a click handler. No field holds it.
    view = finder.findRequiredView(source, R.id.next, "method 'nextClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nextClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.accountText = null;
    target.codeText = null;
    target.gain_code = null;
  }
}
