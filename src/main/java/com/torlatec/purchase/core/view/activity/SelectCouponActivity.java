/*
 * Lists the coupons that apply to an amount passed in by the caller. It returns the chosen
 * coupon's id and amount, or empty strings for both when the user taps the options button.
 * initData reads coupon_id and amount from the "bundle" extra, gives the adapter the shared list
 * and requests the coupons. Every pull-to-refresh and retry repeats the same request, and action
 * 306 replaces the whole list, so there is no paging.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.SelectCouponAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.ApplyCouponBean;
import com.torlatec.purchase.core.presenter.SelectCouponPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectCouponPresenter.class)
public class SelectCouponActivity extends BaseActivity<SelectCouponPresenter> implements ResponseCallBack, OnRecyclerViewItemClickListener, MultiStateView.OnStatusListener {

    @Bind(R.id.options_text)
    TextView options_text;
    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<ApplyCouponBean> list;
    private SelectCouponAdapter adapter;
    /**
     * The currently applied coupon, passed to the adapter; null when the caller sends no bundle.
     */
    private String coupon_id;
    private String amount;  //需要使用多少金额的优惠

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<SelectCouponPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<SelectCouponPresenter>() {
            @Override
            public SelectCouponPresenter createPresenter() {
                SelectCouponPresenter presenter = superFactory.createPresenter();
                presenter.takeView(SelectCouponActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).setTitle("选择优惠劵").build();
        options_text.setText("取消使用");
        // Without the bundle, both coupon_id and amount stay null and the request is sent with a
        // null amount.
        if(getIntent().getBundleExtra("bundle") != null){
            coupon_id = getIntent().getBundleExtra("bundle").getString("coupon_id");
            amount = getIntent().getBundleExtra("bundle").getString("amount");
        }
        list = new ArrayList<>();
        adapter = new SelectCouponAdapter(this);
        // The adapter shares this list instance, which onDataSuccess refills in place before
        // notifying.
        adapter.setList(list);
        adapter.setCoupon_id(coupon_id);
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getPresenter().requsetApplyCoupon(amount);
            }
        });
        stateLayout.setOnStatusListener(this);
        getPresenter().requsetApplyCoupon(amount);
    }

    /**
     * Returns RESULT_OK with empty coupon_id and amount. A tap on a row returns that coupon's
     * values instead.
     */
    @OnClick(R.id.options)
    void optionsClick(){
        Intent intent = new Intent();
        intent.putExtra("coupon_id","");
        intent.putExtra("amount","");
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Returns the tapped coupon's id and amount and closes the screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("coupon_id",list.get(position).getCoupon_id());
        intent.putExtra("amount",list.get(position).getAmount());
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 306:
                // Each response replaces the list: three coupons show the content, and none shows
                // the empty state. A non-list object puts up the error state and is also shown as
                // the toast text.
                refreshView.finishRefresh();
                if(object instanceof  List){
                  list.clear();
                    list.addAll(((List<ApplyCouponBean>)object));
                  if(list.size()>0){
                      adapter.notifyDataSetChanged();
                      stateLayout.showContent();
                  }else {
                      stateLayout.showEmpty();
                  }
                }else {
                    stateLayout.showError();
                    ToastUtil.show(this,object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        refreshView.finishRefresh();
        // Only action 306 changes the state layout; the toast appears on every failure.
        if(action == 306){
            stateLayout.showError();
        }
        ToastUtil.show(this,getResources().getString(R.string.data_failure_tip));
    }

    /**
     * Retrying shows the waiting view and repeats the request with the same amount.
     */
    @Override
    public void setOnErrorClick() {
        stateLayout.showWaiting();
        getPresenter().requsetApplyCoupon(amount);
    }
}
