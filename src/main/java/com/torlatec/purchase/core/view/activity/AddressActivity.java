/*
 * Shows the user's delivery addresses in a pull-to-refresh list backed by AddressPresenter, and
 * opens AddressDetailActivity to add or edit one. The presenter answers through onDataSuccess and
 * onDataFailure with an action code: 291 carries a page of addresses and 256 the outcome of a
 * delete. The list field is the adapter's backing store, so each change to it is followed by
 * notifyDataSetChanged. isRefresh records whether the pending page replaces the list or is
 * appended to it. Coming back from the detail screen with RESULT_OK starts a refresh.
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
import com.torlatec.purchase.adapter.AddressAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.AddressBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.core.presenter.AddressPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.RefreshSwipeLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * 收货地址列表
 */
@RequiresPresenter(AddressPresenter.class)
public class AddressActivity extends BaseActivity<AddressPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener, OnRecyclerViewItemClickListener, View.OnClickListener {

    @Bind(R.id.options_text)
    TextView options_text;

    @Bind(R.id.refreshView)
    RefreshSwipeLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<AddressBean> list;
    private AddressAdapter adapter;
    /**
     * True while the pending request is a full reload and false for a load-more; it is set before
     * each request and read when the reply arrives.
     */
    private boolean isRefresh;

    /**
     * Row index of the address being deleted, kept so the success reply knows which entry to
     * remove.
     */
    private int delete_position;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        PresenterFactory<AddressPresenter> superFactory = super.getPresenterFactory();
        // Wraps the inherited factory so each presenter it creates is handed this activity through
        // takeView before it is returned.
        setPresenterFactory(new PresenterFactory<AddressPresenter>() {
            @Override
            public AddressPresenter createPresenter() {
                AddressPresenter presenter = superFactory.createPresenter();
                presenter.takeView(AddressActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).setTitle("收货地址").build();
        options_text.setText("添加");
        stateLayout.setOnStatusListener(this);

        isRefresh = true;
        list = new ArrayList<>();
        adapter = new AddressAdapter(this);
        // The adapter gets this same list instance, so the later clear, addAll and remove calls on
        // list change what it shows.
        adapter.setList(list);
        adapter.setListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setOnItemClickListener(this);

        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                getPresenter().requsetAddress();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                getPresenter().requsetNext();
            }
        });

        // Initial load; isRefresh was set true above, so the first reply replaces the empty list.
        getPresenter().requsetAddress();
    }

    @OnClick(R.id.options)
    void optionsClick() {
        Bundle bundle = new Bundle();
        // Passes the current count as num. The detail screen treats a num of 0 or 1 as forcing the
        // new entry to be the default. Request code 0x101 is matched in onActivityResult.
        bundle.putInt("num", list.size());
        ActivityHelper.init(this).startActivityForResult(AddressDetailActivity.class, bundle, 0x101);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // The tag must be the Integer row index set on the delete view; a null tag would
                // throw on unboxing.
                delete_position = (Integer) v.getTag();
                Map<String, String> map = new HashMap<>();
                map.put("consignee_ids", list.get(delete_position).getConsignee_id());
                getPresenter().deltetAddress(map);
                dialog.setContent("正在删除...");
                dialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", list.size());
        // These are the keys AddressDetailActivity.initData reads, and a non-empty consignee_id
        // puts that screen into edit mode.
        bundle.putString("consignee_id", list.get(position).getConsignee_id());
        bundle.putString("region_id", list.get(position).getRegion_id());
        ActivityHelper.init(this).startActivityForResult(AddressDetailActivity.class, bundle, 0x101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x101:
                    refreshView.autoRefresh();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 256:
                dialog.cancel();
                if (object instanceof PostBean) {
                    ToastUtil.show(this, "删除成功");
                    // Removes the row by the index saved in onClick.
                    list.remove(delete_position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            case 291:
                // Both are finished because the reply does not say which gesture started the
                // request.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if (object instanceof List) {
                    if (isRefresh) {
                        list.clear();
                    } else {
                        // An empty load-more page leaves the rows unchanged and only shows a
                        // toast. For example, 10 rows plus 0 new ones stays at 10 rows with the
                        // content view shown.
                        if (((List) object).size() < 1) {
                            ToastUtil.show(this, "暂无更多数据");
                        }
                    }
                    list.addAll((List) object);
                    // A refresh that returns no items leaves the list empty, so the empty view
                    // replaces the content.
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                        if (isRefresh) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    // A reply that is not a list shows the error view even during a load-more,
                    // unlike the failure path below.
                    stateLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        dialog.cancel();
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // A failed load more keeps the rows on screen and steps the page back. Only a failed
        // refresh of the list switches to the error view.
        if (isRefresh && action == 291) {
            stateLayout.showError();
        } else if (action == 291) {
            getPresenter().requsetBack();
        }
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Shows the waiting view, then starts a refresh on the refresh layout.
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }

}
