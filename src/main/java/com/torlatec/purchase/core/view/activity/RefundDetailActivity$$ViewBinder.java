/*
 * Binds RefundDetailActivity's six text labels and one LinearLayout after the base binder, and
 * sends clicks on the service phone view to phoneClick. Every lookup is required, so a layout
 * missing any of these ids fails at bind time rather than later. unbind nulls the seven stored
 * fields but not the phone view, which only its listener holds.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class RefundDetailActivity$$ViewBinder<T extends RefundDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.refund_goods, "field 'refund_goods'");
    target.refund_goods = (TextView) finder.castView(view, R.id.refund_goods, "field 'refund_goods'");
    view = finder.findRequiredView(source, R.id.refund_reason, "field 'refund_reason'");
    target.refund_reason = (TextView) finder.castView(view, R.id.refund_reason, "field 'refund_reason'");
    view = finder.findRequiredView(source, R.id.refund_money, "field 'refund_money'");
    target.refund_money = (TextView) finder.castView(view, R.id.refund_money, "field 'refund_money'");
    view = finder.findRequiredView(source, R.id.apply_time, "field 'apply_time'");
    target.apply_time = (TextView) finder.castView(view, R.id.apply_time, "field 'apply_time'");
    view = finder.findRequiredView(source, R.id.handle_result, "field 'handle_result'");
    target.handle_result = (TextView) finder.castView(view, R.id.handle_result, "field 'handle_result'");
    // linearLayout is stored so setData can show or hide it by refund status.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.refuse_reason, "field 'refuse_reason'");
    target.refuse_reason = (TextView) finder.castView(view, R.id.refuse_reason, "field 'refuse_reason'");
    // The description names a method rather than a field, because this view is looked up only to
    // attach the click.
    view = finder.findRequiredView(source, R.id.service_phone, "method 'phoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.phoneClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refund_goods = null;
    target.refund_reason = null;
    target.refund_money = null;
    target.apply_time = null;
    target.handle_result = null;
    target.linearLayout = null;
    target.refuse_reason = null;
  }
}
