/*
 * Binds ShopActivity's view fields and click handlers to the views of its layout, after the base
 * binder has done its own binding. bind looks up each id in the source through the finder, which
 * requires the view to be present, casts it to the field's type and stores it on the target. Five
 * of the ids also get a debounced click listener that calls a method on the target. unbind clears
 * the same view fields so the activity stops holding the views, but it leaves the listeners on the
 * views.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

/**
 * Bounding T by ShopActivity lets this binder, which sits in the same package, write the
 * package-private fields and call the click methods directly.
 */
public class ShopActivity$$ViewBinder<T extends ShopActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binding runs first so the fields declared in BaseActivity are set before this
    // class's own fields.
    super.bind(finder, target, source);

    View view;
    // The description string names the field, and the finder uses it in its error message when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.contacts, "field 'contacts'");
    target.contacts = finder.castView(view, R.id.contacts, "field 'contacts'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = finder.castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.region_name, "field 'region_name'");
    target.region_name = finder.castView(view, R.id.region_name, "field 'region_name'");
    view = finder.findRequiredView(source, R.id.shop_address, "field 'shop_address'");
    target.shop_address = finder.castView(view, R.id.shop_address, "field 'shop_address'");
    view = finder.findRequiredView(source, R.id.shop_num, "field 'shop_num'");
    target.shop_num = finder.castView(view, R.id.shop_num, "field 'shop_num'");
    view = finder.findRequiredView(source, R.id.shop_area, "field 'shop_area'");
    target.shop_area = finder.castView(view, R.id.shop_area, "field 'shop_area'");
    view = finder.findRequiredView(source, R.id.shop_people, "field 'shop_people'");
    target.shop_people = finder.castView(view, R.id.shop_people, "field 'shop_people'");
    view = finder.findRequiredView(source, R.id.shop_age, "field 'shop_age'");
    target.shop_age = finder.castView(view, R.id.shop_age, "field 'shop_age'");
    view = finder.findRequiredView(source, R.id.main_service, "field 'main_service'");
    target.main_service = finder.castView(view, R.id.main_service, "field 'main_service'");
    // business_license and shop_face are both fields and click targets, so the one view that is
    // found is cast and stored, and then gets a listener.
    view = finder.findRequiredView(source, R.id.business_license, "field 'business_license' and method 'business_licenseClick'");
    target.business_license = finder.castView(view, R.id.business_license, "field 'business_license'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // open the photo picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.business_licenseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_face, "field 'shop_face' and method 'shop_logoClick'");
    target.shop_face = finder.castView(view, R.id.shop_face, "field 'shop_face'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shop_logoClick();
      }
    });
    // options, region and service are bound only for clicks, and the activity keeps no field for
    // them.
    view = finder.findRequiredView(source, R.id.options, "method 'optionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.region, "method 'regionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.service, "method 'serviceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.serviceClick();
      }
    });
  }

  /**
   * The base unbind runs first, and then only this class's fields are nulled.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.options_text = null;
    target.phone = null;
    target.contacts = null;
    target.shop_name = null;
    target.region_name = null;
    target.shop_address = null;
    target.shop_num = null;
    target.shop_area = null;
    target.shop_people = null;
    target.shop_age = null;
    target.main_service = null;
    target.business_license = null;
    target.shop_face = null;
  }
}
