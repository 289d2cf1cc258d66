/*
 * Binds a MeFragment to its inflated layout. bind looks up each required view by resource ID
 * through the finder, casts ten display views into the fragment's fields, and attaches debounced
 * click listeners that forward taps to the fragment's handler methods. unbind clears only those
 * ten fields. bind can succeed only once the layout is in source, because every lookup is
 * required. The quoted string passed with each lookup names the field or method in the exception
 * ButterKnife raises when an ID is missing from the layout.
 */
package com.torlatec.purchase.core.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;

/**
 * Typed on T so the same binder can set package-visible fields and call package-visible handlers
 * on MeFragment or a subclass without reflection.
 */
public class MeFragment$$ViewBinder<T extends com.torlatec.purchase.core.view.fragment.MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then either casts
    // it into a field or gives it a listener.
    View view;
    // castView checks the found view against the field's declared type, so a layout change that
    // swaps a view's class fails here rather than later in the fragment.
    view = finder.findRequiredView(source, R.id.nologinLayout, "field 'nologinLayout'");
    target.nologinLayout = finder.castView(view, R.id.nologinLayout, "field 'nologinLayout'");
    view = finder.findRequiredView(source, R.id.loginLayout, "field 'loginLayout'");
    target.loginLayout = finder.castView(view, R.id.loginLayout, "field 'loginLayout'");
    view = finder.findRequiredView(source, R.id.shop_logo, "field 'shop_logo'");
    target.shop_logo = finder.castView(view, R.id.shop_logo, "field 'shop_logo'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = finder.castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.shop_tel, "field 'shop_tel'");
    target.shop_tel = finder.castView(view, R.id.shop_tel, "field 'shop_tel'");
    view = finder.findRequiredView(source, R.id.product_num, "field 'product_num'");
    target.product_num = finder.castView(view, R.id.product_num, "field 'product_num'");
    view = finder.findRequiredView(source, R.id.company_num, "field 'company_num'");
    target.company_num = finder.castView(view, R.id.company_num, "field 'company_num'");
    view = finder.findRequiredView(source, R.id.pending_payment_num, "field 'pending_payment_num'");
    target.pending_payment_num = finder.castView(view, R.id.pending_payment_num, "field 'pending_payment_num'");
    view = finder.findRequiredView(source, R.id.non_delivery_num, "field 'non_delivery_num'");
    target.non_delivery_num = finder.castView(view, R.id.non_delivery_num, "field 'non_delivery_num'");
    view = finder.findRequiredView(source, R.id.non_receive_num, "field 'non_receive_num'");
    target.non_receive_num = finder.castView(view, R.id.non_receive_num, "field 'non_receive_num'");
    // From here on, views are only found to carry listeners; they are never stored on the target,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.login, "method 'loginClick'");
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on a later
    // main-thread message, so a quick double tap calls loginClick once instead of starting
    // LoginActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product, "method 'productClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.productClick();
      }
    });
    view = finder.findRequiredView(source, R.id.company, "method 'companyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.companyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.purchase, "method 'purchaseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_shop, "method 'shopClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_coupon, "method 'couponClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_address, "method 'addressClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_account, "method 'accountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.history, "method 'historyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.more_setting, "method 'settingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback, "method 'feedbackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackClick();
      }
    });
    // The four order views share one handler and pass the clicked view p0 through, so orderClick
    // can switch on its ID to choose the order status.
    view = finder.findRequiredView(source, R.id.all_order, "method 'orderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pending_payment, "method 'orderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.non_delivery, "method 'orderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.non_receive, "method 'orderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderClick(p0);
      }
    });
  }

  /**
   * Clears only the stored view fields; the click listeners set in bind stay attached to their
   * views and still reference the target.
   */
  @Override
  public void unbind(T target) {
    target.nologinLayout = null;
    target.loginLayout = null;
    target.shop_logo = null;
    target.shop_name = null;
    target.shop_tel = null;
    target.product_num = null;
    target.company_num = null;
    target.pending_payment_num = null;
    target.non_delivery_num = null;
    target.non_receive_num = null;
  }
}
