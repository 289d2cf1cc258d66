/*
 * Wires SubmitOrderActivity's layout views to its fields and click handlers, and clears those
 * fields again on unbind. bind lets the BaseActivity binder run first, then looks up each view by
 * id through ButterKnife's Finder. findRequiredView fails with the quoted description if a view is
 * missing. Four views get a DebouncingOnClickListener that calls a package-visible method on the
 * activity. add_coupon and submit_order are only click targets and keep no field. unbind nulls the
 * nine fields that bind assigned, after the base unbind.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class SubmitOrderActivity$$ViewBinder<T extends SubmitOrderActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling the base bind first keeps whatever the BaseActivity binder sets up in place before
    // these views are wired.
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field and the listener, so the description names both, and a
    // missing view fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.add_address, "field 'add_address' and method 'addressClick'");
    target.add_address = finder.castView(view, R.id.add_address, "field 'add_address'");
    // The debouncing listener ignores a tap that arrives before the previous tap has been handled,
    // so a quick double tap opens the address screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.address_info, "field 'address_info' and method 'selectClick'");
    target.address_info = finder.castView(view, R.id.address_info, "field 'address_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectClick();
      }
    });
    view = finder.findRequiredView(source, R.id.consignee, "field 'consignee'");
    target.consignee = finder.castView(view, R.id.consignee, "field 'consignee'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.business, "field 'business'");
    target.business = finder.castView(view, R.id.business, "field 'business'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.freight, "field 'freight'");
    target.freight = finder.castView(view, R.id.freight, "field 'freight'");
    view = finder.findRequiredView(source, R.id.coupon_name, "field 'coupon_name'");
    target.coupon_name = finder.castView(view, R.id.coupon_name, "field 'coupon_name'");
    // add_coupon and submit_order are looked up only to attach listeners; the view variable is
    // reused and nothing is stored on the target.
    view = finder.findRequiredView(source, R.id.add_coupon, "method 'couponClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.couponClick();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_order, "method 'submitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are cleared here; the listeners set in bind are left on their views.
    target.add_address = null;
    target.address_info = null;
    target.consignee = null;
    target.mobile = null;
    target.address = null;
    target.business = null;
    target.total = null;
    target.freight = null;
    target.coupon_name = null;
  }
}
