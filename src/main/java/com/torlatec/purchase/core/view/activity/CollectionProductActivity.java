/*
 * Shows a paged product list that is either the user's collected products (type 0, the default) or
 * browsing history (any other type from the "bundle" extra), chosen once in initData.
 * Pull-to-refresh and load-more call the presenter's first-page or next-page request for that
 * mode, and results return through onDataSuccess or onDataFailure keyed by flag id. The isRefresh
 * flag, set before every request, decides whether a result replaces or extends the one list shared
 * with the adapter. Buy buttons send an add-to-cart request and, on success, raise the cached cart
 * count.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.bean.UpdateCartBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.CollectionProductPresenter;
import android.support.v7.widget.DividerItemDecoration;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * Receives the adapter's buy-button clicks as View.OnClickListener, row taps as
 * OnRecyclerViewItemClickListener, presenter results as ResponseCallBack, and the error view's
 * retry as MultiStateView.OnStatusListener.
 */
@RequiresPresenter(CollectionProductPresenter.class)
public class CollectionProductActivity extends BaseActivity<CollectionProductPresenter>implements
        MultiStateView.OnStatusListener, ResponseCallBack,OnRecyclerViewItemClickListener, View.OnClickListener {

    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * True means the next list result clears the list and scrolls to the top; false means it is
     * appended after the current rows.
     */
    private boolean isRefresh;
    private ProductAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is only mutated in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<ProductBean> list;
    /**
     * 0 selects the collection requests, any other value the history requests; it is read from the
     * intent only in initData.
     */
    private int type = 0;
    /**
     * Quantity sent with the last add-to-cart request, read back when the 304 response arrives; a
     * second buy before that response overwrites it.
     */
    private String min_num;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the base factory so every presenter it creates already has this activity attached
        // as its view before it is used.
        final PresenterFactory<CollectionProductPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<CollectionProductPresenter>() {
            @Override
            public CollectionProductPresenter createPresenter() {
                CollectionProductPresenter presenter = superFactory.createPresenter();
                presenter.takeView(CollectionProductActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collection_product;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        ToolbarHelper toolbarHelper = builder.setIsBack(true).build();
        // Without the "bundle" extra, type keeps its default of 0 and the collection is shown.
        if(getIntent().getBundleExtra("bundle")!=null){
            type = getIntent().getBundleExtra("bundle").getInt("type",0);
        }
        if(type==0){
            toolbarHelper.changeTitle("收藏的产品");
        }else{
            toolbarHelper.changeTitle("浏览历史");
        }
        stateLayout.setOnStatusListener(this);
        isRefresh = true;
        list = new ArrayList<>();
        adapter = new ProductAdapter(getActivity());
        adapter.setList(list);
        adapter.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Orientation 1 is vertical, matching the vertical LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter.setOnItemClickListener(this);

        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Set before the request because onDataSuccess and onDataFailure read it when the
                // response arrives.
                isRefresh = true;
                if(type==0){
                    getPresenter().requsetCollectionProduct();
                }else{
                    getPresenter().requsetHistoryProduct();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                if(type==0){
                    getPresenter().requsetNext();
                }else{
                    getPresenter().requsetNextHistory();
                }
            }
        });
        // Initial load of page one; isRefresh was already set to true above.
        if(type==0){
            getPresenter().requsetCollectionProduct();
        }else{
            getPresenter().requsetHistoryProduct();
        }
    }

    @Override
    public void onBackClick() {
        // Sets RESULT_OK before leaving so a caller that started this screen for a result can
        // react.
        setResult(RESULT_OK);
        super.onBackClick();
    }

    @OnClick(R.id.floatButton)
    void floatClick(){
        Bundle bundle = new Bundle();
        bundle.putInt("type",2);
        ActivityHelper.init(getActivity()).startActivity(MainActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buy://加入采购单
                // The adapter is relied on to tag each buy button with its row position as an
                // Integer, which is unboxed here.
                int position = (int) v.getTag();
                min_num = list.get(position).getMin_num();
                Map<String,String> params = new HashMap<>();
                params.put("factory_id",list.get(position).getFactory_id());
                params.put("product_id",list.get(position).getProduct_id());
                params.put("wholesale_id",list.get(position).getWholesale_id());
                params.put("quantity",list.get(position).getMin_num());
                params.put("sellpoint","6");
                // A wholesale_id of "0" stops here with the awaiting-quote toast, before any
                // request is made or the dialog is shown.
                if("0".equals(params.get("wholesale_id"))){
                    ToastUtil.show(getActivity(),"产品等待报价中,暂不能购买");
                    return;
                }
                getPresenter().addCart(params);
                // The progress dialog is closed by the 304 branch of onDataSuccess or by
                // onDataFailure.
                dialog.setContent("正在提交...");
                dialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id",list.get(position).getProduct_id());
        // Request code 257 is matched in onActivityResult, where a RESULT_OK return reloads page
        // one.
        ActivityHelper.init(this).startActivityForResult(ProductDetailActivity.class,bundle,257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list as it is.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 257:
                    isRefresh = true;
                    if(type==0){
                        getPresenter().requsetCollectionProduct();
                    }else{
                        getPresenter().requsetHistoryProduct();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int flagId, int dataType, Object data) {
        switch (flagId){
            // Both flag ids are handled as one page of list data, whichever mode requested it.
            case 277:
            case 297:
                // Both indicators are stopped because the callback does not say whether a refresh
                // or a load-more was running.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if (data instanceof List) {
                    // Example: a refresh returning 3 items clears and leaves 3 rows; a load-more
                    // returning 0 items shows the no-more-data toast and keeps the current rows.
                    if (isRefresh) {
                        list.clear();
                    } else {
                        if (((List) data).size() < 1) {
                            ToastUtil.show(this,"暂无更多数据");
                        }
                    }
                    list.addAll((List) data);
                    // An empty list after a refresh shows the empty state; a load-more onto an
                    // empty list does too.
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
            case 304:
                dialog.cancel();
                if (data instanceof UpdateCartBean) {
                    // The cart count is stored as a string and increased by min_num; for example,
                    // min_num "5" and a stored "12" give "17". Both values must parse as integers.
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", Integer.parseInt(min_num) + Integer.parseInt(PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "0").toString()) + "");
                    ToastUtil.show(getActivity(),"加入购物车成功");
                } else {
                    // Any other payload is passed straight to the toast.
                    ToastUtil.show(getActivity(),data);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int flagId, String msg) {
        // Cancelled on every failure, including list loads where no dialog was shown.
        dialog.cancel();
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // Only a failed first-page load replaces the content with the error view; a failed
        // load-more keeps the rows and shows only the toast.
        if (isRefresh) {
            switch (flagId) {
                case 277:
                case 297:
                    stateLayout.showError();
                    break;
            }
        }
        ToastUtil.show(this,getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
