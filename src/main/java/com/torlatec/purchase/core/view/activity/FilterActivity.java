/*
 * Lets the user narrow a category by values per field and returns the choice as one
 * ampersand-joined string. initData parses the incoming "&field=id" string into filterList and
 * asks the presenter for the category's filter rows; onDataSuccess fills list and shows each row's
 * preselected item name. Tapping a row opens FilterItemActivity with request code 0x101, and
 * onActivityResult replaces that field's pair in filterList and updates the row's value. The
 * confirm button joins filterList back into one string as the result, and the clear button empties
 * it and resets every row to "全部".
 */
package com.torlatec.purchase.core.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.FilterAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.FilterBean;
import com.torlatec.purchase.bean.FilterItemBean;
import com.torlatec.purchase.core.presenter.FilterPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FilterPresenter.class)
public class FilterActivity extends BaseActivity<FilterPresenter> implements ResponseCallBack, OnRecyclerViewItemClickListener, MultiStateView.OnStatusListener {

    @Bind(R.id.options_text)
    TextView options_text;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Rows shown by the adapter; this is the list passed to adapter.setList, and every change to
     * it is followed by notifyDataSetChanged.
     */
    private List<FilterBean> list;
    private FilterAdapter adapter;

    /**
     * Selected filters as "field=id" strings, one per field: compare finds a field's entry and
     * onActivityResult replaces it.
     */
    private List<String> filterList;

    /**
     * Sent to the presenter on the first request and on retry; stays "" without a bundle, or
     * becomes "0" when the bundle lacks category_id.
     */
    private String category_id = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_filter;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<FilterPresenter> superFactory = super.getPresenterFactory();
        // Wraps the inherited factory so each presenter it builds is handed this activity through
        // takeView before being returned.
        setPresenterFactory(new PresenterFactory<FilterPresenter>() {
            @Override
            public FilterPresenter createPresenter() {
                FilterPresenter presenter = superFactory.createPresenter();
                presenter.takeView(FilterActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        // Title "筛选" (filter) with a back button; the options label is set to "确定" (confirm).
        builder.setTitle("筛选").setIsBack(true).build();
        options_text.setText("确定");

        String filter = "";
        if(getIntent().getBundleExtra("bundle")!=null){
            filter = getIntent().getBundleExtra("bundle").getString("filter", "");
            category_id = getIntent().getBundleExtra("bundle").getString("category_id","0");
        }

        filterList = new ArrayList<>();
        // The input starts with "&", so splitting yields an empty first entry that remove(0)
        // drops: "&brand=3&size=2" gives ["", "brand=3", "size=2"] and then ["brand=3", "size=2"].
        // With no bundle, filter is "", split gives [""] and the list ends up empty.
        String[] split = filter.split("&");
        for(int i=0;i<split.length;i++){
            filterList.add(split[i]);
        }
        filterList.remove(0);

        list = new ArrayList<>();
        adapter = new FilterAdapter(this);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Retry taps on the error state come back through setOnErrorClick.
        stateLayout.setOnStatusListener(this);
        getPresenter().requsetFilter(category_id);
    }

    /**
     * Returns the index of the first pair whose key before "=" equals field_name, or -1: with
     * ["brand=3"], compare("brand") is 0 and compare("size") is -1.
     */
    public int compare(String field_name){
        for(int i=0;i<filterList.size();i++){
            if(filterList.get(i).split("=")[0].equals(field_name)){
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.options)
    void optionClick() {
        Intent intent = new Intent();
        // Rebuilds the input format by prefixing each pair with "&", so ["brand=3", "size=2"]
        // yields "&brand=3&size=2" and an empty list yields "".
        StringBuffer filter = new StringBuffer();
        for(int i=0;i<filterList.size();i++){
            filter.append("&"+filterList.get(i));
        }
        intent.putExtra("filter",filter.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.clean)
    void cleanClick() {
        // With filterList cleared, confirming afterwards returns ""; each row's value becomes "全部"
        // (all), and the remove-then-add at the same index puts the same object back in place.
        filterList.clear();
        for(int i=0;i<list.size();i++){
            FilterBean filter = list.get(i);
            filter.setValue("全部");
            list.remove(i);
            list.add(i,filter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Passes the field's items, its name as title, the row position and, when the field
        // already has a pair, the chosen id after "="; the position comes back in the result to
        // say which row to update.
        bundle.putParcelableArrayList("items", list.get(position).getItems());
        bundle.putString("title",list.get(position).getName());
        bundle.putInt("position", position);
        int i = compare(list.get(position).getField_name());
        if(i!=-1)
            bundle.putString("value",filterList.get(i).split("=")[1]);
        ActivityHelper.init(this).startActivityForResult(FilterItemActivity.class, bundle, 0x101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x101:
                    // Position is -1 only when the result lacks it, and then nothing is changed.
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        // The row view is null when that row is not laid out, so text and colour
                        // are set directly only on a visible row; the bean still gets the new
                        // value for later binding.
                        View row = recyclerView.getLayoutManager().findViewByPosition(position);
                        TextView textView = row != null ? (TextView) row.findViewById(R.id.value) : null;
                        if (textView != null)
                            textView.setText(data.getStringExtra("value"));
                        FilterBean filter = list.get(position);
                        filter.setValue(data.getStringExtra("value"));
                        list.remove(position);
                        list.add(position, filter);
                        // The old pair for this field is dropped first so filterList keeps at most
                        // one entry per field; the new pair goes to the end.
                        int i = compare(list.get(position).getField_name());
                        if(i!=-1)
                            filterList.remove(i);
                        // Item id "-1" is the "全部" entry FilterItemActivity prepends, so choosing
                        // it leaves the field without a pair and greys the label; any other id,
                        // say 5 for field brand, appends "brand=5" and turns the label red.
                        if(!data.getStringExtra("item_id").equals("-1")) {
                            filterList.add(list.get(position).getField_name() + "=" + data.getStringExtra("item_id"));
                            if (textView != null)
                                textView.setTextColor(getResources().getColor(R.color.red));
                        } else if (textView != null) {
                            textView.setTextColor(getResources().getColor(R.color.text_grey));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action){
            // Only action 296 is handled; a result that is not a List shows the error state.
            case 296:
                if(object instanceof List){
                    // The list is refilled in place rather than replaced.
                    list.clear();
                    list.addAll((List)object);
                    if (list.size() > 0){
                        for(int i=0;i<list.size();i++){
                            FilterBean filter = list.get(i);
                            ArrayList<FilterItemBean> items = filter.getItems();
                            // Restores the displayed names of preselected items: each pair is
                            // matched only against the row of its own field.
                            for(int j=0;j<filterList.size();j++){
                                for(int k=0;k<items.size();k++){
                                    if(filterList.get(j).split("=")[0].equals(filter.getField_name()) && items.get(k).getId().equals(filterList.get(j).split("=")[1])){
                                        filter.setValue(items.get(k).getName());
                                        list.remove(i);
                                        list.add(i,filter);
                                    }
                                }
                            }
                        }
                        // An empty result shows the empty state instead of the content.
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    stateLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Shows the error state and a failure toast; a tap on the error view retries through
        // setOnErrorClick.
        stateLayout.showError();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Shows the waiting state and repeats the request with the same category_id.
        stateLayout.showWaiting();
        getPresenter().requsetFilter(category_id);
    }
}
