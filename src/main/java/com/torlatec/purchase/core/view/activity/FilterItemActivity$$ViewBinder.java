/*
 * Binds FilterItemActivity's list view into its recyclerView field after the base binder runs, and
 * clears that field again on unbind.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

public class FilterItemActivity$$ViewBinder<T extends FilterItemActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the field after the base unbind drops the activity's reference to the view.
    target.recyclerView = null;
  }
}
