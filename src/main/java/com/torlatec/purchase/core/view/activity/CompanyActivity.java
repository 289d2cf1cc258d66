/*
 * Lists companies through CompanyPresenter, filtered by a region id and a keyword and paged with
 * pull-to-refresh and load-more. The two filters exclude each other: a region picked in
 * CityActivity clears the keyword, and a keyword from SearchActivity resets the region to "00"
 * with the label 全国. Either change calls autoRefresh so the refresh listener requests page one
 * with the new filters. Results arrive under flag 274 and replace or extend the list shared with
 * the adapter, depending on isRefresh.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.CompanyBean;
import com.torlatec.purchase.core.presenter.CompanyPresenter;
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

/**
 * Receives presenter results as ResponseCallBack, row taps as OnRecyclerViewItemClickListener and
 * the error view's retry as MultiStateView.OnStatusListener.
 */
@RequiresPresenter(CompanyPresenter.class)
public class CompanyActivity extends BaseActivity<CompanyPresenter> implements ResponseCallBack,OnRecyclerViewItemClickListener,
        MultiStateView.OnStatusListener {
    @Bind(R.id.search_key)
    TextView search_key;
    @Bind(R.id.region_name)
    TextView region_name;
    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;


    private CompanyAdapter adapter;
    private List<CompanyBean> list;
    private boolean isRefresh;//是否是刷新
    /**
     * Current filters sent with every request, load-more included, so later pages keep the same
     * filter; "" and "00" are the unfiltered defaults.
     */
    private String keyword,region_id;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the base factory so every presenter it creates already has this activity attached
        // as its view.
        final PresenterFactory<CompanyPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<CompanyPresenter>() {
            @Override
            public CompanyPresenter createPresenter() {
                CompanyPresenter presenter = superFactory.createPresenter();
                presenter.takeView(CompanyActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).build();
        stateLayout.setOnStatusListener(this);
        // The label doubles as a placeholder until a keyword is chosen.
        search_key.setText("按关键字搜索企业");

        isRefresh = true;
        region_name.setText("全国");
        keyword = "";
        region_id = "00";
        list = new ArrayList<>();
        adapter = new CompanyAdapter(this);
        adapter.setList(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(this);

        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                // Page one with the current filters; the flag is set first because the callbacks
                // read it.
                getPresenter().requsetCompany(region_id,keyword);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                getPresenter().requsetNext(region_id,keyword);
            }
        });
        // Initial load with the default filters; isRefresh is already true.
        getPresenter().requsetCompany(region_id,keyword);
    }

    @OnClick(R.id.search)
    void searchClick(){
        Bundle bundle = new Bundle();
        bundle.putInt("type",1);
        // Request code 258 is handled in onActivityResult as a keyword search.
        ActivityHelper.init(getActivity()).startActivityForResult(SearchActivity.class,bundle,258);
    }

    @OnClick(R.id.region)
    void regionClick(){
        Bundle bundle = new Bundle();
        bundle.putInt("type",2);
        // Request code 257 is handled in onActivityResult as a region choice.
        ActivityHelper.init(this).startActivityForResult(CityActivity.class,bundle,257);
    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("factory_id",list.get(position).getFactory_id());
        // Started without a result code, so returning from the detail screen does not reload the
        // list.
        ActivityHelper.init(getActivity()).startActivity(CompanyDetailActivity.class,bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK){
            switch (requestCode){
                case 257:
                    // Picking a region drops any keyword so only one filter applies.
                    keyword = "";
                    search_key.setText("按关键字搜索企业");
                    region_id = data.getStringExtra("region_id");
                    region_name.setText(data.getStringExtra("name"));
                    refreshView.autoRefresh();
                    break;
                case 258:
                    region_name.setText("全国");
                    region_id = "00";
                    keyword = data.getStringExtra("keyword");
                    // An empty keyword restores the placeholder text, and the next request is
                    // unfiltered.
                    if(!TextUtils.isEmpty(keyword)){
                        search_key.setText(keyword);
                    }else{
                        search_key.setText("按关键字搜索企业");
                    }
                    refreshView.autoRefresh();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int flagId, int dataType, Object data) {
        switch (flagId){
            case 274:
                // Both indicators are stopped because the callback does not say which one was
                // running.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if (data instanceof List) {
                    // Example: a refresh returning 4 companies leaves exactly 4 rows; a load-more
                    // returning none shows the no-more-data toast and keeps the rows.
                    if (isRefresh) {
                        list.clear();
                    } else {
                        if (((List) data).size() < 1) {
                            ToastUtil.show(this,"暂无更多数据");
                        }
                    }
                    list.addAll((List) data);
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        if(isRefresh){
                            recyclerView.smoothScrollToPosition(0);
                        }
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    // A payload that is not a List shows the error state, even during load-more.
                    stateLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int flagId, String msg) {
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // Only a failed first-page load shows the error view; a failed load-more keeps the current
        // rows and shows only the toast.
        if (isRefresh) {
            switch (flagId) {
                case 274:
                    stateLayout.showError();
                    break;
            }
        }
        ToastUtil.show(this,getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry shows the waiting state, then asks the refresh layout to refresh so the listener
        // reloads page one with the current filters.
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
