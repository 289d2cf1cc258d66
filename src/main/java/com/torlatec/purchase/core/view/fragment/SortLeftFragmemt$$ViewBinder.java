/*
 * Binds SortLeftFragmemt's category list. bind finds the ListView by id, failing if it is absent,
 * and stores it in listView; unbind sets that field back to null.
 */
package com.torlatec.purchase.core.view.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torlatec.purchase.R;

public class SortLeftFragmemt$$ViewBinder<T extends com.torlatec.purchase.core.view.fragment.SortLeftFragmemt> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.<ListView>castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
