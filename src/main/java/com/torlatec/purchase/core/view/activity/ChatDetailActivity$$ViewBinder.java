/*
 * Wires ChatDetailActivity's annotated views and click handlers into the activity after the base
 * binder has bound its own views. bind looks up each required view in the source, casts it into
 * the matching field and attaches debounced click listeners that call tipClick and sendClick.
 * unbind clears the same four fields after the parent unbind runs.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class ChatDetailActivity$$ViewBinder<T extends ChatDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout. A
    // layout change that drops one of these ids therefore breaks binding as soon as the screen
    // opens.
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
    target.msg = finder.castView(view, R.id.msg, "field 'msg'");
    // A single lookup serves both the message_tip field and its click handler, because both are
    // declared on the same id.
    view = finder.findRequiredView(source, R.id.message_tip, "field 'message_tip' and method 'tipClick'");
    target.message_tip = finder.castView(view, R.id.message_tip, "field 'message_tip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tipClick();
      }
    });
    // The send button only gets a listener and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.send, "method 'sendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refreshView = null;
    target.listView = null;
    target.msg = null;
    target.message_tip = null;
  }
}
