/*
 * Binds AddressDetailActivity's form fields to layout views and connects three clicks: the save
 * view to saveClick, the region row to regionClick and the default-address row to defaultClick.
 * The base binder runs first so the inherited fields are bound too. unbind nulls the same eight
 * fields.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.ClearEditText;

/**
 * AddressDetailActivity$$ViewBinder
 *
 */
public class AddressDetailActivity$$ViewBinder<T extends AddressDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each lookup requires its id to be present, so a layout missing any of them fails
        // binding. castView then converts the view to the declared field type, such as
        // ClearEditText or ImageView.
        view = finder.findRequiredView(source, R.id.consignee, "field 'consignee'");
        target.consignee = finder.castView(view, R.id.consignee, "field 'consignee'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.region_name, "field 'region_name'");
        target.region_name = finder.castView(view, R.id.region_name, "field 'region_name'");
        view = finder.findRequiredView(source, R.id.zipcode, "field 'zipcode'");
        target.zipcode = finder.castView(view, R.id.zipcode, "field 'zipcode'");
        view = finder.findRequiredView(source, R.id.detailed_address, "field 'detailed_address'");
        target.detailed_address = finder.castView(view, R.id.detailed_address, "field 'detailed_address'");
        // Two fields use ids that differ from their names: check comes from check_image and
        // address_tip from address_default_tip.
        view = finder.findRequiredView(source, R.id.check_image, "field 'check'");
        target.check = finder.castView(view, R.id.check_image, "field 'check'");
        view = finder.findRequiredView(source, R.id.address_default_tip, "field 'address_tip'");
        target.address_tip = finder.castView(view, R.id.address_default_tip, "field 'address_tip'");
        // The save view is both a field and a click source, so one lookup serves both the cast and
        // the listener.
        view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'saveClick'");
        target.save = finder.castView(view, R.id.save, "field 'save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick();
            }
        });
        view = finder.findRequiredView(source, R.id.region, "method 'regionClick'");
        // The region and default rows are only click targets and are not kept as fields, so unbind
        // has nothing to clear for them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.default_address, "method 'defaultClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.defaultClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.consignee = null;
        target.phone = null;
        target.region_name = null;
        target.zipcode = null;
        target.detailed_address = null;
        target.check = null;
        target.address_tip = null;
        target.save = null;
    }
}
