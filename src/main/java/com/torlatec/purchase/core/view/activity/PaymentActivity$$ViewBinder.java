/*
 * Connects PaymentActivity's views to its layout and routes two button clicks to it. bind runs the
 * base binder, then finds each required view by id. Four of them are cast into the target's text
 * and image fields, and the pay_mode and pay views get click listeners that call selectClick and
 * payClick. The clickable views are not kept in fields, so unbind, after the base step, nulls only
 * the four stored fields.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goods_name'");
    target.goods_name = finder.castView(view, R.id.goods_name, "field 'goods_name'");
    view = finder.findRequiredView(source, R.id.pay_amount, "field 'pay_amount'");
    target.pay_amount = finder.castView(view, R.id.pay_amount, "field 'pay_amount'");
    view = finder.findRequiredView(source, R.id.pay_logo, "field 'pay_logo'");
    target.pay_logo = finder.castView(view, R.id.pay_logo, "field 'pay_logo'");
    view = finder.findRequiredView(source, R.id.pay_name, "field 'pay_name'");
    target.pay_name = finder.castView(view, R.id.pay_name, "field 'pay_name'");
    view = finder.findRequiredView(source, R.id.pay_mode, "method 'selectClick'");
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap runs selectClick or payClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pay, "method 'payClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.payClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.goods_name = null;
    target.pay_amount = null;
    target.pay_logo = null;
    target.pay_name = null;
  }
}
