/*
 * Attaches SelectPaymentActivity's three check-mark image fields and its payClick handler after
 * the base class has bound its own views. The alipay, unionpay and weixin rows each get their own
 * debouncing listener. Each listener passes the tapped view to the one payClick method, which
 * tells the rows apart by id. unbind clears the three image fields after the base fields and
 * leaves the row listeners in place.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class SelectPaymentActivity$$ViewBinder<T extends com.torlatec.purchase.core.view.activity.SelectPaymentActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Required lookups fail at bind time with the quoted description if an id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.check1, "field 'check1'");
    target.check1 = finder.<ImageView>castView(view, R.id.check1, "field 'check1'");
    view = finder.findRequiredView(source, R.id.check2, "field 'check2'");
    target.check2 = finder.<ImageView>castView(view, R.id.check2, "field 'check2'");
    view = finder.findRequiredView(source, R.id.check3, "field 'check3'");
    target.check3 = finder.<ImageView>castView(view, R.id.check3, "field 'check3'");
    // Passing p0 through matters, because payClick switches on the view's id to decide which
    // payment mode to return. Rapid repeat taps are dropped before payClick runs.
    view = finder.findRequiredView(source, R.id.alipay, "method 'payClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.payClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.unionpay, "method 'payClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.payClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin, "method 'payClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.payClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
  }
}
