/*
 * Binds the company-search screen's views through ButterKnife: after the base binder runs, it
 * looks up the keyword and region labels, the refresh layout and the list by id and casts each
 * into the activity's field. It also routes taps on the search and region controls to searchClick
 * and regionClick through debouncing listeners that call back into the target. unbind nulls the
 * four fields after the base unbind, so the activity may use them only while bound.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class CompanyActivity$$ViewBinder<T extends com.torlatec.purchase.core.view.activity.CompanyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when an id is missing from the layout, and the quoted description
    // names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.search_key, "field 'search_key'");
    target.search_key = finder.castView(view, R.id.search_key, "field 'search_key'");
    view = finder.findRequiredView(source, R.id.region_name, "field 'region_name'");
    target.region_name = finder.castView(view, R.id.region_name, "field 'region_name'");
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The search and region controls are not stored; only their listeners keep a reference to the
    // target.
    view = finder.findRequiredView(source, R.id.search, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.region, "method 'regionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regionClick();
      }
    });
  }

  /**
   * The click listeners set during bind are not removed here, only the field references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.search_key = null;
    target.region_name = null;
    target.refreshView = null;
    target.recyclerView = null;
  }
}
