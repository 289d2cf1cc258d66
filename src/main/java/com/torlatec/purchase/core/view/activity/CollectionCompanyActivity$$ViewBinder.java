/*
 * Finds the refresh layout and the list view by id and assigns them to the
 * CollectionCompanyActivity fields after the base binder's own bindings; unbind sets both to null
 * after the base unbind.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class CollectionCompanyActivity$$ViewBinder<T extends CollectionCompanyActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails here, with the quoted field name in its message, when the layout
        // lacks this id, so the activity never sees a null field.
        view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
        target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.refreshView = null;
        target.recyclerView = null;
    }
}
