/*
 * Binds AddressActivity's annotated fields to views in its layout and connects the options view's
 * click to optionsClick, after the base binder handles the inherited fields. unbind reverses the
 * field assignments.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.RefreshSwipeLayout;

/**
 * AddressActivity$$ViewBinder
 *
 */
public class AddressActivity$$ViewBinder<T extends AddressActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each field is looked up as a required view, so binding fails on a layout that lacks one
        // of these ids, and the view is then cast to the field's declared type.
        view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
        target.options_text = finder.castView(view, R.id.options_text, "field 'options_text'");
        view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
        target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.options, "method 'optionsClick'");
        // The debouncing listener ignores a click that lands right after one still being handled,
        // so a double tap opens the add screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionsClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are cleared; the click listener stays on the options view.
        target.options_text = null;
        target.refreshView = null;
        target.recyclerView = null;
    }
}
