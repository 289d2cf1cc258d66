/*
 * Binds the company detail layout's views and click handlers to a CompanyDetailActivity for
 * ButterKnife. bind first lets the BaseActivity binder handle the inherited views. It then looks
 * up each required id in source, casts it into the matching field, and attaches debounced
 * listeners that forward to collectClick, chatClick and callClick. unbind runs the superclass
 * unbind and then nulls the same fields. The activity must not read these fields before bind has
 * run.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class CompanyDetailActivity$$ViewBinder<T extends CompanyDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from the layout, so
   * every id listed here must exist in the activity's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.company_logo, "field 'company_logo'");
    target.company_logo = finder.castView(view, R.id.company_logo, "field 'company_logo'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'company_name'");
    target.company_name = finder.castView(view, R.id.company_name, "field 'company_name'");
    // The collect view is both a field and a click target, so one lookup feeds both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.collect, "field 'collect' and method 'collectClick'");
    target.collect = finder.castView(view, R.id.collect, "field 'collect'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener suppresses rapid repeat clicks before forwarding; collectClick
        // takes no argument, so the clicked view is dropped.
        @Override public void doClick(View p0) {
          target.collectClick();
        }
      });
    view = finder.findRequiredView(source, R.id.returnable, "field 'returnable'");
    target.returnable = finder.castView(view, R.id.returnable, "field 'returnable'");
    view = finder.findRequiredView(source, R.id.guarantee, "field 'guarantee'");
    target.guarantee = finder.castView(view, R.id.guarantee, "field 'guarantee'");
    view = finder.findRequiredView(source, R.id.company_address, "field 'company_address'");
    target.company_address = finder.castView(view, R.id.company_address, "field 'company_address'");
    view = finder.findRequiredView(source, R.id.contacts_layout, "field 'contacts_layout'");
    target.contacts_layout = finder.castView(view, R.id.contacts_layout, "field 'contacts_layout'");
    view = finder.findRequiredView(source, R.id.contacts, "field 'contacts'");
    target.contacts = finder.castView(view, R.id.contacts, "field 'contacts'");
    view = finder.findRequiredView(source, R.id.contact_number, "field 'contact_number'");
    target.contact_number = finder.castView(view, R.id.contact_number, "field 'contact_number'");
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flowLayout, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // wechat and call are only click targets with no field, so unbind has nothing to clear for
    // them; their handlers receive the clicked view.
    view = finder.findRequiredView(source, R.id.wechat, "method 'chatClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.chatClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.call, "method 'callClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.callClick(p0);
        }
      });
  }

  /**
   * Only fields are nulled here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.company_logo = null;
    target.company_name = null;
    target.collect = null;
    target.returnable = null;
    target.guarantee = null;
    target.company_address = null;
    target.contacts_layout = null;
    target.contacts = null;
    target.contact_number = null;
    target.flowLayout = null;
    target.listView = null;
  }
}
