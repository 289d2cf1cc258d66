/*
 * Shows two grids of selectable services loaded through ServicePresenter and returns the user's
 * choice to the caller. initData wires the lists, adapters and item-click listener, reads any
 * earlier selection from the intent, and starts the request. onDataSuccess refills the lists and
 * calls setData, which marks the earlier selection. Taps toggle an item's flag, and optionsClick
 * joins the flagged items and the free text into an id string and a name string in the result
 * intent. The id string has the same "ids&text" form that setData parses, so feeding a result back
 * in restores the selection.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ServiceAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.ServiceBean;
import com.torlatec.purchase.core.presenter.ServicePresenter;
import com.torlatec.purchase.custom.GridViewForScrollView;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ServicePresenter.class)
public class ServiceActivity extends BaseActivity<ServicePresenter> implements ResponseCallBack, MultiStateView.OnStatusListener, AdapterView.OnItemClickListener {

    @Bind(R.id.options_text)
    TextView options_text;
    @Bind(R.id.gridView1)
    GridViewForScrollView gridView1;
    @Bind(R.id.gridView2)
    GridViewForScrollView gridView2;
    @Bind(R.id.other)
    EditText other;

    /**
     * initData creates these lists; onDataSuccess then clears and refills them in place, and each
     * change is followed by notifyDataSetChanged on the matching adapter.
     */
    private List<ServiceBean> list1, list2;
    private ServiceAdapter adapter1, adapter2;
    /**
     * Holds the last response map: key 0 feeds list1 and key 1 feeds list2.
     */
    private Map<Integer, List> map;
    /**
     * Holds the earlier selection passed in by the caller, and stays empty when the intent has no
     * "bundle" extra.
     */
    private String service_name = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        // super.initPresenter runs first so that getPresenterFactory returns the base factory,
        // which the wrapper delegates to.
        super.initPresenter();
        final PresenterFactory<ServicePresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<ServicePresenter>() {
            @Override
            public ServicePresenter createPresenter() {
                ServicePresenter presenter = superFactory.createPresenter();
                // The presenter takes this activity as its view before it is returned, so it holds
                // the view from creation on.
                presenter.takeView(ServiceActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("从事服务项目").setIsBack(true).build();
        options_text.setText("完成");
        if (getIntent().getBundleExtra("bundle") != null) {
            // Bundle.getString returns null when the key is absent; setData treats that like an
            // empty string through TextUtils.isEmpty.
            service_name = getIntent().getBundleExtra("bundle").getString("service_name");
        }
        stateLayout.setOnStatusListener(this);

        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        adapter1 = new ServiceAdapter(this);
        adapter2 = new ServiceAdapter(this);
        adapter1.setList(list1);
        adapter2.setList(list2);
        gridView1.setAdapter(adapter1);
        gridView2.setAdapter(adapter2);
        gridView1.setOnItemClickListener(this);
        gridView2.setOnItemClickListener(this);
        // The request is issued only after the lists and adapters exist, because onDataSuccess
        // writes into list1 and list2.
        getPresenter().requsetService();
    }

    /**
     * Preselects the services in service_name, which has the form "id,id,...&other text".
     */
    public void setData() {
        // With nothing to preselect, the adapters are only refreshed to show the newly loaded
        // lists.
        if (TextUtils.isEmpty(service_name)) {
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        } else {
            // For "3,7&plumbing" the split gives {"3,7", "plumbing"}. pid[0] then yields ids "3"
            // and "7", and each item in either list whose service_id equals one of them is
            // flagged.
            String[] pid = service_name.split("&");
            // A string made only of '&' characters splits to an empty array, so there are no ids
            // to match.
            if (pid.length == 0) {
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
            } else {
                String[] id = pid[0].split(",");
                for (int i = 0; i < list1.size(); i++) {
                    for (int j = 0; j < id.length; j++) {
                        // Matching only ever sets flags to true, so items that are already
                        // selected stay selected and nothing is cleared.
                        if (list1.get(i).getService_id().equals(id[j])) {
                            list1.get(i).setIsSelect(true);
                        }
                    }
                }
                for (int i = 0; i < list2.size(); i++) {
                    for (int j = 0; j < id.length; j++) {
                        if (list2.get(i).getService_id().equals(id[j])) {
                            list2.get(i).setIsSelect(true);
                        }
                    }
                }
                if (pid.length > 1) {
                    // Takes everything after the first '&', so "1&a&b" puts "a&b" in the field,
                    // whereas pid[1] alone would be just "a".
                    other.setText(service_name.substring(service_name.indexOf('&') + 1));
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.options)
    void optionsClick() {
        // Selected items from both lists are appended as "id," and "name," in list order, with
        // list1 first.
        StringBuffer id = new StringBuffer();
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).isSelect()) {
                id.append(list1.get(i).getService_id() + ",");
                name.append(list1.get(i).getService_name() + ",");
            }
        }
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).isSelect()) {
                id.append(list2.get(i).getService_id() + ",");
                name.append(list2.get(i).getService_name() + ",");
            }
        }

        // Drops the trailing comma. ids and names grow together, so a non-empty id buffer means
        // the name buffer is non-empty too.
        if (id.length() > 0) {
            id.deleteCharAt(id.length() - 1);
            name.deleteCharAt(name.length() - 1);
        }
        // With ids 3 and 7 named A and B and other text x, the result is service_name "3,7&x" and
        // str "A,B,x". With no selection and text x, it is "&x" and ",x".
        if (!TextUtils.isEmpty(other.getText().toString().trim())) {
            id.append("&" + other.getText().toString().trim());
            name.append("," + other.getText().toString().trim());
        }
        Intent i = new Intent();
        i.putExtra("service_name", id.toString());
        i.putExtra("str", name.toString());
        // RESULT_OK is set even when nothing is selected, and both extras are then empty strings.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid is identified by its view id, and position indexes directly into that grid's
        // list.
        switch (parent.getId()) {
            case R.id.gridView1:
                list1.get(position).setIsSelect(!list1.get(position).isSelect());
                adapter1.notifyDataSetChanged();
                break;
            case R.id.gridView2:
                list2.get(position).setIsSelect(list2.get(position).isSelect() ? false : true);
                adapter2.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object value) {
        switch (action) {
            case 289:
                // A non-Map value is treated as a message: the error state is shown and the
                // value's text is toasted.
                if (value instanceof Map) {
                    map = (Map<Integer, List>) value;
                    // If a key is missing, that list keeps its previous contents.
                    if (map.containsKey(0)) {
                        list1.clear();
                        list1.addAll(map.get(0));
                    }
                    if (map.containsKey(1)) {
                        list2.clear();
                        list2.addAll(map.get(1));
                    }
                    // setData runs after both lists are refilled, so the earlier selection is
                    // matched against the new items.
                    setData();
                    stateLayout.showContent();
                } else {
                    stateLayout.showError();
                    ToastUtil.show(this, value.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String description) {
        // Any failed request, whatever its action, switches the layout to the error state.
        stateLayout.showError();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry path registered through setOnStatusListener in initData: it shows the waiting
        // state and repeats the request made in initData.
        stateLayout.showWaiting();
        getPresenter().requsetService();
    }
}
