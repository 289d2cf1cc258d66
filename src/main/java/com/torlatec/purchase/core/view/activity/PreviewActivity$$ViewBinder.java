/*
 * Binds PreviewActivity's pager and option label to their views after the base binder runs, and
 * sends clicks on the options view to optionClick; unbind clears both stored fields.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.HackyViewPager;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (HackyViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.options_text, "field 'options_text'");
    target.options_text = (TextView) finder.castView(view, R.id.options_text, "field 'options_text'");
    // The options view is looked up only to attach its click, so no field holds it and unbind has
    // nothing to clear for it; DebouncingOnClickListener suppresses back-to-back clicks.
    view = finder.findRequiredView(source, R.id.options, "method 'optionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.options_text = null;
  }
}
