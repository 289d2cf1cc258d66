/*
 * Binds LoginActivity's views for ButterKnife: bind looks up each required view in the source by
 * id, stores the three text fields on the target and attaches debounced click listeners that call
 * optionsClick, forgetClick and loginClick. The base binder runs first in both bind and unbind, so
 * inherited bindings are set up and released too.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.ClearEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws with the quoted description if the layout lacks the id, and
        // castView checks the view against the field's type.
        view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
        target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
        view = finder.findRequiredView(source, R.id.accountEditText, "field 'accountEditText'");
        target.accountEditText = finder.castView(view, R.id.accountEditText, "field 'accountEditText'");
        view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
        target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
        view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
        // DebouncingOnClickListener guards against repeated taps firing the handler twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionsClick();
            }
        });
        view = finder.findRequiredView(source, R.id.forget, "method 'forgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetClick();
            }
        });
        view = finder.findRequiredView(source, R.id.login, "method 'loginClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the three fields are cleared; the click listeners stay on the views.
        target.options_text = null;
        target.accountEditText = null;
        target.passwordEditText = null;
    }
}
