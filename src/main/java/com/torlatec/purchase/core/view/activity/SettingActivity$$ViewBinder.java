/*
 * Wires SettingActivity's views after the base binder runs. Three required views are cast into the
 * curr_cache, version and exit fields. Six views get a DebouncingOnClickListener that forwards to
 * the matching activity method, which drops rapid repeat clicks. The exit view serves as both a
 * field and a click source. unbind clears only the three fields, so the listeners stay attached to
 * the views.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity>
    extends com.torlatec.purchase.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.curr_cache, "field 'curr_cache'");
    target.curr_cache = finder.castView(view, R.id.curr_cache, "field 'curr_cache'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    // The same exit view is stored in the field and also given the click listener, so its
    // description names both the field and the method. Binding fails if the view is absent,
    // because findRequiredView requires it.
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'exit'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.clean_cache, "method 'cleanClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cleanClick();
      }
    });
    // notice, Update, encourage and call take the clicked view, so p0 is passed on to them; exit
    // and cleanClick take no arguments.
    view = finder.findRequiredView(source, R.id.notice_set, "method 'notice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.notice(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_update, "method 'Update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Update(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.encourage, "method 'encourage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.encourage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_tel, "method 'call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.call(p0);
      }
    });
  }

  /**
   * Only the three stored fields are nulled here; the six click listeners are left on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.curr_cache = null;
    target.version = null;
    target.exit = null;
  }
}
