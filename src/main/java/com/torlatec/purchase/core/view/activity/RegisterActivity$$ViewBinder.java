/*
 * Binds RegisterActivity's views and click handlers onto the target after the base binder has run.
 * Three fields are looked up as required views, and the options view is wired to optionClick. Four
 * further views are wired to their handlers only if the layout contains them. Every listener is a
 * DebouncingOnClickListener, so rapid repeat clicks are dropped. unbind clears the three fields
 * but leaves the listeners attached.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.ClearEditText;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent, using the quoted description in the
        // message; castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
        target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
        view = finder.findRequiredView(source, R.id.password, "field 'password'");
        target.password = finder.castView(view, R.id.password, "field 'password'");
        view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.options, "method 'optionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.optionClick();
            }
        });
        // The next four views may be missing from the layout; when findOptionalView returns null
        // no listener is attached, which fits the @Nullable marks on the activity's handlers.
        view = finder.findOptionalView(source, R.id.region, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.regionClick();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.service, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.serviceClick();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.business_license, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.business_licenseClick();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.shop_face, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.shop_logoClick();
                }
            });
        }
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the fields are nulled; listeners set in bind stay on their views.
        target.options_text = null;
        target.password = null;
        target.checkBox = null;
    }
}
