/*
 * Connects ModifyPhoneActivity's phone and password fields to their layout views after the parent
 * binder has run. Clicks on the next button are routed, with debouncing, to nextClick. unbind
 * clears the two fields after the parent's cleanup.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.ClearEditText;

public class ModifyPhoneActivity$$ViewBinder<T extends ModifyPhoneActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each required lookup reports the quoted field or method name if the id is missing from
        // the layout.
        view = (View) finder.findRequiredView(source, R.id.phone, "field \'phone\'");
        target.phone = (TextView) finder.castView(view, R.id.phone, "field \'phone\'");
        view = (View) finder.findRequiredView(source, R.id.password, "field \'password\'");
        target.password = (ClearEditText) finder.castView(view, R.id.password, "field \'password\'");
        ((View) finder.findRequiredView(source, R.id.next, "method \'nextClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.nextClick();
            }
        });
    }

    public void unbind(T target) {
        super.unbind(target);
        target.phone = null;
        target.password = null;
    }
}
