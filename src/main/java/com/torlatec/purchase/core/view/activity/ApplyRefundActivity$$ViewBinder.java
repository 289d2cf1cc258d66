/*
 * Connects ApplyRefundActivity to its layout. bind first lets the base binder fill the inherited
 * fields. It then looks up the two refund text views and the reason and apply click targets by id,
 * stores the views on the activity, and routes clicks to reasonClick and applyClick. unbind clears
 * the two view fields after the base unbind runs.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class ApplyRefundActivity$$ViewBinder<T extends ApplyRefundActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.refund_money, "field 'refund_money'");
    target.refund_money = (TextView) finder.castView(view, R.id.refund_money, "field 'refund_money'");
    view = finder.findRequiredView(source, R.id.refund_reason, "field 'refund_reason'");
    target.refund_reason = (TextView) finder.castView(view, R.id.refund_reason, "field 'refund_reason'");
    view = finder.findRequiredView(source, R.id.reason_linearLayout, "method 'reasonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reasonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply, "method 'applyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applyClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.refund_money = null;
    target.refund_reason = null;
  }
}
