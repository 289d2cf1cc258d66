/*
 * Shows one filter field's items as a list and returns the tapped one to the caller. initData
 * reads the items, title and current value from the "bundle" extra and puts an "all" entry in
 * front; onItemClick sends back the row position received from the caller, the item's id and its
 * name, then finishes.
 */
package com.torlatec.purchase.core.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.FilterItemAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.FilterItemBean;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.utils.ToolbarHelper;

import java.util.ArrayList;

public class FilterItemActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private FilterItemAdapter adapter;

    private ArrayList<FilterItemBean> items;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_filter_item;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        ToolbarHelper helper = builder.setIsBack(true).build();
        if (getIntent().getBundleExtra("bundle") != null) {
            items = getIntent().getBundleExtra("bundle").getParcelableArrayList("items");
            helper.changeTitle(getIntent().getBundleExtra("bundle").getString("title"));
        }

        // The leading entry has id "-1" and name "全部", which FilterActivity treats as removing the
        // field's filter; it shifts each real item up by one, so adapter position 0 is this entry.
        FilterItemBean item = new FilterItemBean();
        item.setId("-1");
        item.setName("全部");
        items.add(0, item);

        adapter = new FilterItemAdapter(this);
        adapter.setList(items);
        // The value is the id currently chosen for this field, or null when the caller sent none.
        adapter.setValue(getIntent().getBundleExtra("bundle").getString("value"));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // The caller's row index is echoed back unchanged so FilterActivity knows which row to
        // update; it is -1 if the bundle lacks it.
        intent.putExtra("position",getIntent().getBundleExtra("bundle").getInt("position", -1));
        intent.putExtra("item_id",items.get(position).getId());
        intent.putExtra("value", items.get(position).getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
