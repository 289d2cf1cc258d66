/*
 * Attaches SearchActivity's search_key, recyclerView and clean_history views after the base binder
 * has run, and wires clean_history, back and search to cleanClick, backClick and searchClick
 * through debouncing listeners. All six lookups are required, so a layout missing any of these ids
 * fails at bind time. unbind nulls the three fields and leaves the listeners in place.
 */
package com.torlatec.purchase.core.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.ClearEditText;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.search_key, "field 'search_key'");
        target.search_key = finder.castView(view, R.id.search_key, "field 'search_key'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        // clean_history is both a field and a click target, so one lookup serves both the cast and
        // the listener.
        view = finder.findRequiredView(source, R.id.clean_history, "field 'clean_history' and method 'cleanClick'");
        target.clean_history = finder.castView(view, R.id.clean_history, "field 'clean_history'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.cleanClick();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.backClick();
            }
        });
        view = finder.findRequiredView(source, R.id.search, "method 'searchClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.searchClick();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.search_key = null;
        target.recyclerView = null;
        target.clean_history = null;
    }
}
