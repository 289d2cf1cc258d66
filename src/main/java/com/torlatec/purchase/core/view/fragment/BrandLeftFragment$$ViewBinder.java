/*
 * Binds BrandLeftFragment's list, index bar and letter preview into its fields. If the layout has
 * a search view, its clicks go to searchClick. unbind nulls the three fields; the search view has
 * no field to clear.
 */
package com.torlatec.purchase.core.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;

public class BrandLeftFragment$$ViewBinder<T extends com.torlatec.purchase.core.view.fragment.BrandLeftFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.index_bar, "field 'indexBar'");
    target.indexBar = finder.castView(view, R.id.index_bar, "field 'indexBar'");
    view = finder.findRequiredView(source, R.id.preview, "field 'preview'");
    target.preview = finder.castView(view, R.id.preview, "field 'preview'");
    // A layout without a search id is allowed, and then no click handler is set.
    view = finder.findOptionalView(source, R.id.search, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.searchClick();
          }
        });
    }
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.indexBar = null;
    target.preview = null;
  }
}
