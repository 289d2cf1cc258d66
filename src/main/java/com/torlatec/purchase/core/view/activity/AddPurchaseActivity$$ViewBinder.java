/*
 * Connects AddPurchaseActivity's form to its layout through ButterKnife. Each required view is
 * looked up by ID and cast to the field's declared type, and the description string names the
 * field or method in the error raised when a view is missing. The two brand radio buttons and the
 * submit button get debounced click listeners that call into the activity. unbind nulls every
 * field bound here after the base binder's unbind.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.GridViewForScrollView;

public class AddPurchaseActivity$$ViewBinder<T extends AddPurchaseActivity> extends BaseActivity$$ViewBinder<T> {

  /**
   * Listeners are DebouncingOnClickListener, so rapid repeated taps are collapsed before they
   * reach the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = (ClearEditText) finder.castView(view, R.id.category, "field 'category'");
    view = (View) finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
    target.product_name = (ClearEditText) finder.castView(view, R.id.product_name, "field 'product_name'");
    view = (View) finder.findRequiredView(source, R.id.brand_name, "field 'brandText'");
    target.brandText = (TextView) finder.castView(view, R.id.brand_name, "field 'brandText'");
    // radio0 is both stored and clickable; its listener passes the clicked view so radioClick can
    // tell the two buttons apart by ID.
    view = (View) finder.findRequiredView(source, R.id.radio0, "field 'radio0' and method 'radioClick'");
    target.radio0 = (RadioButton) finder.castView(view, R.id.radio0, "field 'radio0'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.radio1, "field 'radio1' and method 'radioClick'");
    target.radio1 = (RadioButton) finder.castView(view, R.id.radio1, "field 'radio1'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioClick(p0);
      }
    });
    // The remaining form inputs are plain fields with no listeners.
    view = (View) finder.findRequiredView(source, R.id.purchase_num, "field 'purchase_num'");
    target.purchase_num = (ClearEditText) finder.castView(view, R.id.purchase_num, "field 'purchase_num'");
    view = (View) finder.findRequiredView(source, R.id.purchase_price, "field 'purchase_price'");
    target.purchase_price = (ClearEditText) finder.castView(view, R.id.purchase_price, "field 'purchase_price'");
    view = (View) finder.findRequiredView(source, R.id.phone_number, "field 'phone_number'");
    target.phone_number = (ClearEditText) finder.castView(view, R.id.phone_number, "field 'phone_number'");
    view = (View) finder.findRequiredView(source, R.id.contacts, "field 'contacts'");
    target.contacts = (ClearEditText) finder.castView(view, R.id.contacts, "field 'contacts'");
    view = (View) finder.findRequiredView(source, R.id.requirement, "field 'requirement'");
    target.requirement = (ClearEditText) finder.castView(view, R.id.requirement, "field 'requirement'");
    view = (View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridViewForScrollView) finder.castView(view, R.id.gridView, "field 'gridView'");
    // Submit only gets a listener; no field holds it, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'submitClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  /**
   * Clears the same eleven fields that bind set, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.category = null;
    target.product_name = null;
    target.brandText = null;
    target.radio0 = null;
    target.radio1 = null;
    target.purchase_num = null;
    target.purchase_price = null;
    target.phone_number = null;
    target.contacts = null;
    target.requirement = null;
    target.gridView = null;
  }
}
