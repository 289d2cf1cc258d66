/*
 * Attaches the order-detail screen's views to an OrderDetailActivity and routes four of their
 * clicks to its handler methods. bind runs after the base binder has handled the inherited fields.
 * It looks up each view by resource id, casts it to the type of the matching field and stores it
 * on the target. For shipping, operate_left, operate_right and chat_line it also installs a click
 * listener that calls back into the activity. unbind clears the same fields again, so the activity
 * holds no view references after it is torn down.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;

/**
 * The type bound T lets the same binder serve OrderDetailActivity and any subclass, with the base
 * binder handling the BaseActivity fields.
 */
public class OrderDetailActivity$$ViewBinder<T extends com.torlatec.purchase.core.view.activity.OrderDetailActivity> extends com.torlatec.purchase.base.BaseActivity$$ViewBinder<T> {
  /**
   * Each pair of calls fetches one view from source and then casts it to the declared type of its
   * field. The quoted description is only used to name the field or method in the error when the
   * view is missing or its type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound before this class's own fields, so any base setup that relies on
    // them finds them already set.
    super.bind(finder, target, source);

    View view;
    // findRequiredView does not accept a missing id, so every id below must exist in the layout
    // passed as source or binding fails here.
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.order_state, "field 'order_state'");
    target.order_state = finder.castView(view, R.id.order_state, "field 'order_state'");
    view = finder.findRequiredView(source, R.id.freight, "field 'freight'");
    target.freight = finder.castView(view, R.id.freight, "field 'freight'");
    view = finder.findRequiredView(source, R.id.coupon, "field 'coupon'");
    target.coupon = finder.castView(view, R.id.coupon, "field 'coupon'");
    view = finder.findRequiredView(source, R.id.goods_amount, "field 'goods_amount'");
    target.goods_amount = finder.castView(view, R.id.goods_amount, "field 'goods_amount'");
    view = finder.findRequiredView(source, R.id.total_amount, "field 'total_amount'");
    target.total_amount = finder.castView(view, R.id.total_amount, "field 'total_amount'");
    view = finder.findRequiredView(source, R.id.original_amount, "field 'original_amount'");
    target.original_amount = finder.castView(view, R.id.original_amount, "field 'original_amount'");
    view = finder.findRequiredView(source, R.id.close_time, "field 'close_time'");
    target.close_time = finder.castView(view, R.id.close_time, "field 'close_time'");
    view = finder.findRequiredView(source, R.id.modify, "field 'modify'");
    target.modify = finder.castView(view, R.id.modify, "field 'modify'");
    view = finder.findRequiredView(source, R.id.consignee, "field 'consignee'");
    target.consignee = finder.castView(view, R.id.consignee, "field 'consignee'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    // This view is both stored in a field and given a click handler, which is why its description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.shipping, "field 'shipping' and method 'shippingClick'");
    target.shipping = finder.castView(view, R.id.shipping, "field 'shipping'");
    // The debouncing listener drops a click that comes too soon after the last handled one, so a
    // double tap does not open the logistics page twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shippingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.shipping_context, "field 'shipping_context'");
    target.shipping_context = finder.castView(view, R.id.shipping_context, "field 'shipping_context'");
    view = finder.findRequiredView(source, R.id.shipping_dateline, "field 'shipping_dateline'");
    target.shipping_dateline = finder.castView(view, R.id.shipping_dateline, "field 'shipping_dateline'");
    view = finder.findRequiredView(source, R.id.businessman, "field 'businessman'");
    target.businessman = finder.castView(view, R.id.businessman, "field 'businessman'");
    // The layout id service_tel is stored in the field named tel, so the id and the field name do
    // not match here.
    view = finder.findRequiredView(source, R.id.service_tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.service_tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.order_sn, "field 'order_sn'");
    target.order_sn = finder.castView(view, R.id.order_sn, "field 'order_sn'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'order_time'");
    target.order_time = finder.castView(view, R.id.order_time, "field 'order_time'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'pay_time'");
    target.pay_time = finder.castView(view, R.id.pay_time, "field 'pay_time'");
    view = finder.findRequiredView(source, R.id.pay_linearLayout, "field 'pay_linearLayout'");
    target.pay_linearLayout = finder.castView(view, R.id.pay_linearLayout, "field 'pay_linearLayout'");
    view = finder.findRequiredView(source, R.id.send_time, "field 'send_time'");
    target.send_time = finder.castView(view, R.id.send_time, "field 'send_time'");
    view = finder.findRequiredView(source, R.id.send_linearLayout, "field 'send_linearLayout'");
    target.send_linearLayout = finder.castView(view, R.id.send_linearLayout, "field 'send_linearLayout'");
    view = finder.findRequiredView(source, R.id.receive_time, "field 'receive_time'");
    target.receive_time = finder.castView(view, R.id.receive_time, "field 'receive_time'");
    view = finder.findRequiredView(source, R.id.receive_linearLayout, "field 'receive_linearLayout'");
    target.receive_linearLayout = finder.castView(view, R.id.receive_linearLayout, "field 'receive_linearLayout'");
    view = finder.findRequiredView(source, R.id.operate_left, "field 'operate_left' and method 'operateLeftClick'");
    target.operate_left = finder.castView(view, R.id.operate_left, "field 'operate_left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.operateLeftClick();
        }
      });
    view = finder.findRequiredView(source, R.id.operate_right, "field 'operate_right' and method 'operateRightClick'");
    target.operate_right = finder.castView(view, R.id.operate_right, "field 'operate_right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Unlike the other three handlers, this one passes the clicked view p0 through, because
          // operateRightClick takes a View parameter.
          target.operateRightClick(p0);
        }
      });
    // chat_line is bound only for its click and is never stored in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.chat_line, "method 'chatClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chatClick();
        }
      });
  }

  /**
   * Sets to null each field that bind assigned, after the base fields are cleared. The click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.refreshView = null;
    target.order_state = null;
    target.freight = null;
    target.coupon = null;
    target.goods_amount = null;
    target.total_amount = null;
    target.original_amount = null;
    target.close_time = null;
    target.modify = null;
    target.consignee = null;
    target.mobile = null;
    target.address = null;
    target.shipping = null;
    target.shipping_context = null;
    target.shipping_dateline = null;
    target.businessman = null;
    target.tel = null;
    target.order_sn = null;
    target.listView = null;
    target.message = null;
    target.order_time = null;
    target.pay_time = null;
    target.pay_linearLayout = null;
    target.send_time = null;
    target.send_linearLayout = null;
    target.receive_time = null;
    target.receive_linearLayout = null;
    target.operate_left = null;
    target.operate_right = null;
  }
}
