/*
 * Shows the saved companies in a paged list. The presenter loads the first page at start and on
 * pull-to-refresh, and the next page on pull-up, and both loads report through onDataSuccess with
 * action 278. One isRefresh flag, set just before each request, tells the response handler whether
 * to replace or extend the list and tells the failure handler whether to show the error state.
 * Tapping a company opens its detail screen, and a RESULT_OK from that screen reloads the list
 * from the first page.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.CompanyBean;
import com.torlatec.purchase.core.presenter.CollectionCompanyPresenter;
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

/*
 * 收藏的企业 activity
* */
@RequiresPresenter(CollectionCompanyPresenter.class)
public class CollectionCompanyActivity extends BaseActivity<CollectionCompanyPresenter> implements MultiStateView.OnStatusListener, ResponseCallBack, OnRecyclerViewItemClickListener {

    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<CompanyBean> list;
    private CompanyAdapter adapter;
    /**
     * True for a first-page load and false for a next-page load.
     */
    private boolean isRefresh;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        PresenterFactory<CollectionCompanyPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<CollectionCompanyPresenter>() {
            // Each presenter created has this activity attached through takeView before it is
            // returned, so its callbacks reach this activity.
            @Override
            public CollectionCompanyPresenter createPresenter() {
                CollectionCompanyPresenter presenter;
                presenter = superFactory.createPresenter();
                presenter.takeView(CollectionCompanyActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collection_company;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setTitle("收藏的企业")
                .setIsBack(true)
                .build();
        stateLayout.setOnStatusListener(this);
        isRefresh = true;
        list = new ArrayList<>();
        adapter = new CompanyAdapter(getActivity());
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
                getPresenter().requsetCollectionCompany();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                getPresenter().requsetNext();
            }
        });
        getPresenter().requsetCollectionCompany();
    }

    @Override
    public void onBackClick() {
        // Back always finishes with RESULT_OK, whatever happened on this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(View v, int postion) {
        Bundle bundle = new Bundle();
        bundle.putString("factory_id", list.get(postion).getFactory_id());
        // Request code 257 is matched in onActivityResult, which reloads from the first page when
        // the detail screen returns RESULT_OK.
        ActivityHelper.init(this).startActivityForResult(CompanyDetailActivity.class, bundle, 257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:// 刷新该activity
                    isRefresh = true;
                    getPresenter().requsetCollectionCompany();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 278:
                // Both spinners are stopped because either a refresh or a load-more may have
                // produced this response.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if (object instanceof List) {
                    // A refresh replaces the list, while a load-more appends to it and shows a
                    // toast on an empty page: 20 shown items plus an empty page keeps the 20 items
                    // and shows the toast.
                    if (isRefresh) {
                        list.clear();
                    } else {
                        if (((List<CompanyBean>) object).size() < 1)
                            ToastUtil.show(this, "暂无更多数据");
                    }
                    list.addAll((List<CompanyBean>) object);
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        // Only a refresh scrolls back to the top; after a load-more the scroll
                        // position is kept.
                        if (isRefresh)
                            recyclerView.smoothScrollToPosition(0);
                        stateLayout.showContent();
                    } else {
                        // The empty state depends on the whole list, so an empty next page after
                        // loaded items keeps the content shown.
                        stateLayout.showEmpty();
                    }
                } else {
                    stateLayout.showError();
                }

                break;
        }
    }

    @Override
    public void onDataFailure(int action, String message) {
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // Only a failed first-page load replaces the screen with the error state; a failed
        // load-more keeps the items on screen and only shows the toast.
        if (isRefresh && action == 278)
            stateLayout.showError();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Tapping the error view shows the waiting state and asks the refresh layout to start a
        // refresh.
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
