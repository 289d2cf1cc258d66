/*
 * Connects ModifyPasswordActivity's annotated fields and click handlers to the views of its
 * inflated layout. bind first lets the parent binder handle the base class's views. It then looks
 * up each required view by id, casts it to the field's type and assigns it. For the info label and
 * the confirm button it installs debouncing listeners that call infoClick and confirmClick. unbind
 * clears the same fields after the parent's cleanup, so the activity may only use these fields
 * between bind and unbind.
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

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The quoted description is what the lookup reports when the layout lacks this id, so a
        // missing or wrongly typed view fails here instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.checkBox, "field \'checkBox\'");
        target.checkBox = (CheckBox) finder.castView(view, R.id.checkBox, "field \'checkBox\'");
        view = (View) finder.findRequiredView(source, R.id.old_password, "field \'old_password\'");
        target.old_password = (ClearEditText) finder.castView(view, R.id.old_password, "field \'old_password\'");
        view = (View) finder.findRequiredView(source, R.id.new_password, "field \'new_password\'");
        target.new_password = (ClearEditText) finder.castView(view, R.id.new_password, "field \'new_password\'");
        // The info view is both stored and clickable, so one lookup serves the field and the
        // listener.
        view = (View) finder.findRequiredView(source, R.id.info, "field \'info\' and method \'infoClick\'");
        target.info = (TextView) finder.castView(view, R.id.info, "field \'info\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.infoClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.confirm, "method \'confirmClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.confirmClick();
            }
        });
    }

    /**
     * Clears exactly the four fields bind filled, so the activity no longer holds its views.
     */
    public void unbind(T target) {
        super.unbind(target);
        target.checkBox = null;
        target.old_password = null;
        target.new_password = null;
        target.info = null;
    }
}
