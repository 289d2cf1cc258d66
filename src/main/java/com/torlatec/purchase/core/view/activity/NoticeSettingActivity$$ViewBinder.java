/*
 * Connects NoticeSettingActivity's four switch fields to their layout views after the parent
 * binder has run, and clears them again on unbind. No click handlers are installed, because the
 * activity reads the switches' states itself when it stops.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.kyleduo.switchbutton.SwitchButton;

public class NoticeSettingActivity$$ViewBinder<T extends NoticeSettingActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // A missing id, or a view that is not a SwitchButton, makes the lookup fail with the
        // quoted field name instead of leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.showButton, "field \'showButton\'");
        target.showButton = (SwitchButton) finder.castView(view, R.id.showButton, "field \'showButton\'");
        view = (View) finder.findRequiredView(source, R.id.disturbButton, "field \'disturbButton\'");
        target.disturbButton = (SwitchButton) finder.castView(view, R.id.disturbButton, "field \'disturbButton\'");
        view = (View) finder.findRequiredView(source, R.id.soundButton, "field \'soundButton\'");
        target.soundButton = (SwitchButton) finder.castView(view, R.id.soundButton, "field \'soundButton\'");
        view = (View) finder.findRequiredView(source, R.id.vibrateButton, "field \'vibrateButton\'");
        target.vibrateButton = (SwitchButton) finder.castView(view, R.id.vibrateButton, "field \'vibrateButton\'");
    }

    public void unbind(T target) {
        super.unbind(target);
        target.showButton = null;
        target.disturbButton = null;
        target.soundButton = null;
        target.vibrateButton = null;
    }
}
