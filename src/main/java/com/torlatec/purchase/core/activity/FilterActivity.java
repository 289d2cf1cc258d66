/*
 * Shows a grid of filter options backed by a FilterAdapter and marks the tapped cell as the
 * current choice through the adapter. The list starts empty and the content state is shown at
 * once, with no loading step.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.FilterAdapter;
import com.torlatec.purchase.custom.GridViewForScrollView;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.model.Filter;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_filter)
public class FilterActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @ViewInject(R.id.baseLayout) StateLayout baseLayout;
    @ViewInject(R.id.title) TextView title;
    @ViewInject(R.id.gridView) GridViewForScrollView gridView;
    
    private FilterAdapter adapter;
    private List<Filter> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        initData();
    }

    @Override
    protected void initData() {
        title.setText("筛选");

        // The adapter holds this list, so items added to it later need the adapter to be told of
        // the change.
        list = new ArrayList<Filter>();
        adapter = new FilterAdapter(this);
        adapter.setList(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // Content is shown directly because nothing is loaded asynchronously here.
        baseLayout.showContent();
    }

    @OnClick(R.id.resetButton)
    public void resetClick(View view) {

    }

    @OnClick(R.id.confirmButton)
    public void completeClick(View view) {

    }

    @OnClick({R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4})
    public void filterClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position is handed to the adapter, which keeps it as the current selection.
        adapter.setCurr(i);
    }
}
