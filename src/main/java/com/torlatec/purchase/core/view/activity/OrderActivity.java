/*
 * Shows a tabbed, pull-to-refresh list of orders and opens an order's detail screen on tap.
 * initData reads the starting tab and the back behaviour from the launching bundle, wires the
 * list, adapter and refresh layout, then selects the tab. Selecting the tab either requests
 * directly or fires onCheckedChanged to do so. Every request goes through the presenter with the
 * current status, and replies come back through onDataSuccess and onDataFailure, where the shared
 * isRefresh flag decides whether the list is replaced or appended. Returning OK from a detail
 * screen, or tapping the error view, runs a refresh again.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.OrderAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.OrderBean;
import com.torlatec.purchase.core.presenter.OrderPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(OrderPresenter.class)
public class OrderActivity extends BaseActivity<OrderPresenter> implements ResponseCallBack,
        MultiStateView.OnStatusListener, RadioGroup.OnCheckedChangeListener, OnRecyclerViewItemClickListener {
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.radioGroup2)
    RadioGroup radioGroup2;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    @Bind(R.id.radioButton3)
    RadioButton radioButton3;
    @Bind(R.id.radioButton4)
    RadioButton radioButton4;
    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * True for a first load, a tab change or a pull-down, false for load-more. onDataSuccess
     * clears the list only when it is true, and onDataFailure shows the error state only then.
     */
    private boolean isRefresh;
    /**
     * Tab index 0 to 3 sent with every order request; it starts from the bundle's "status" and is
     * then set by onCheckedChanged.
     */
    private int status;

    private OrderAdapter adapter;
    private List<OrderBean> list;
    /**
     * Bundle "type": 0 means back returns a result and closes, while any other value goes to
     * MainActivity instead.
     */
    private int type = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the base factory so each presenter is handed this view as soon as it is created.
        final PresenterFactory<OrderPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<OrderPresenter>() {
            @Override
            public OrderPresenter createPresenter() {
                OrderPresenter presenter = superFactory.createPresenter();
                presenter.takeView(OrderActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {

        builder.setIsBack(true).setTitle("订单").build();
        stateLayout.setOnStatusListener(this);
        status = 0;
        isRefresh = true;

        if (getIntent().getBundleExtra("bundle") != null) {
            status = getIntent().getBundleExtra("bundle").getInt("status", 0);
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);
        }
        // Registered before the switch below, so checking a button in radioGroup there fires
        // onCheckedChanged, which issues the first request.
        radioGroup.setOnCheckedChangeListener(this);

        list = new ArrayList<>();
        adapter = new OrderAdapter(this);
        adapter.setList(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this);

        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                getPresenter().requsetOrder(status);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                getPresenter().requsetNext(status);
            }
        });

        // Case 0 only checks a button in radioGroup2, which has no listener here, so it must
        // request itself; cases 1 to 3 check buttons in radioGroup and rely on the listener. For
        // example, status 2 checks radioButton3, onCheckedChanged sets status to 2 and calls
        // requsetOrder(2). A status outside 0 to 3 checks nothing and sends no request.
        switch (status) {
            case 0:
                ((RadioButton) radioGroup2.getChildAt(0)).setChecked(true);
                getPresenter().requsetOrder(status);
                break;
            case 1:
                radioButton2.setChecked(true);
                break;
            case 2:
                radioButton3.setChecked(true);
                break;
            case 3:
                radioButton4.setChecked(true);
                break;
        }
    }

    @Override
    public void onBackClick() {
        // The else branch starts MainActivity with type 3 but does not call finish on this
        // activity.
        if (type == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            ActivityHelper.init(this).startActivity(MainActivity.class, bundle);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Mirrors the chosen tab onto the same child index of radioGroup2 and sets status to
        // match. An unlisted id leaves status unchanged but still sends a request.
        switch (id) {
            case R.id.radioButton1:
                ((RadioButton) radioGroup2.getChildAt(0)).setChecked(true);
                status = 0;
                break;
            case R.id.radioButton2:
                ((RadioButton) radioGroup2.getChildAt(1)).setChecked(true);
                status = 1;
                break;
            case R.id.radioButton3:
                ((RadioButton) radioGroup2.getChildAt(2)).setChecked(true);
                status = 2;
                break;
            case R.id.radioButton4:
                ((RadioButton) radioGroup2.getChildAt(3)).setChecked(true);
                status = 3;
                break;
        }
        isRefresh = true;
        getPresenter().requsetOrder(status);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes the same list the adapter shows, so it maps directly to the tapped
        // order.
        bundle.putString("order_id", list.get(position).getOrder_id());
        ActivityHelper.init(this).startActivityForResult(OrderDetailActivity.class, bundle, 257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 257, the detail screen started from onItemClick, triggers a reload,
        // and only when that screen finished with RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    refreshView.autoRefresh();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 273:
                // Both spinners are stopped, since the reply may answer either a refresh or a
                // load-more.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if (object instanceof List) {
                    // On refresh the old rows are dropped. On load-more, an empty page only shows
                    // a no-more-data toast and the existing rows stay.
                    if (isRefresh)
                        list.clear();
                    else if (((List) object).size() < 1)
                        ToastUtil.show(this, "暂无更多数据");
                    list.addAll((List) object);
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    ToastUtil.show(this, object);
                    stateLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // A failed load-more keeps the current rows visible; only a failed refresh of action 273
        // switches to the error state.
        if (isRefresh && action == 273)
            stateLayout.showError();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Shows the waiting state, then restarts loading through the refresh layout.
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
