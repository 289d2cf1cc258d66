/*
 * Shows the user's coupons in three tabs (status 0, 1 and 2, one per radio button) above a
 * pull-to-refresh list, with a button that opens a help page. initData sets up the views and asks
 * the presenter for the first page. Pull-to-refresh and load-more ask the presenter again for the
 * current status, and results come back through onDataSuccess or onDataFailure. Three pieces of
 * state tie these steps together: status is the tab being shown, isRefresh says whether a reply
 * replaces the list or is appended to it, and list is the one instance the adapter reads.
 */
package com.torlatec.purchase.core.view.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CouponAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.CouponBean;
import com.torlatec.purchase.bean.CouponDetailBean;
import com.torlatec.purchase.core.presenter.CouponPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponPresenter.class)
public class CouponActivity extends BaseActivity<CouponPresenter> implements ResponseCallBack,MultiStateView.OnStatusListener, RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.options_text)
    TextView options_text;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.radioButton1)
    RadioButton radioButton1;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    @Bind(R.id.radioButton3)
    RadioButton radioButton3;
    @Bind(R.id.textView1)
    TextView textView1;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Coupon counts as the server sends them, kept as strings and shown in the three tab labels;
     * they start at "0" until the first reply.
     */
    public String not_used,used,overdue;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; the result callbacks
     * use it to choose between clear-and-fill and append.
     */
    private boolean isRefresh;
    /**
     * Index of the selected tab, 0 to 2, passed with every presenter request so a reply matches
     * the visible tab.
     */
    private int status;
    /**
     * The same instance is handed to the adapter, so it is only ever changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<CouponDetailBean> list;
    private CouponAdapter adapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected BaseActivity getActivity() {
        return CouponActivity.this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The base factory is captured before it is replaced, so the wrapper calls the original
        // factory rather than itself; every presenter it builds gets this activity through
        // takeView before it is returned.
        final PresenterFactory<CouponPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<CouponPresenter>() {
            @Override
            public CouponPresenter createPresenter() {
                CouponPresenter presenter = superFactory.createPresenter();
                presenter.takeView(CouponActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).setTitle("我的优惠劵").build();
        options_text.setText("使用说明");
        isRefresh=true;
        status=0;
        not_used="0";
        used="0";
        overdue="0";
        radioButton1.setText("未使用( "+not_used+" )");
        radioButton2.setText("已使用( "+used+" )");
        radioButton3.setText("已过期( "+overdue+" )");
        // Listeners are set before the first request, so a reply or a tab change cannot arrive
        // with no handler.
        radioGroup.setOnCheckedChangeListener(this);
        stateLayout.setOnStatusListener(this);
        list=new ArrayList<>();
        adapter=new CouponAdapter(this);
        adapter.setList(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both callbacks use the current status; only isRefresh differs, so the reply handler
        // knows whether to replace the list or add to it.
        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                getPresenter().requsetCoupon(status);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                getPresenter().requsetNext(status);
            }
        });
        // The first page is requested directly with isRefresh true and status 0, matching the
        // first tab.
        getPresenter().requsetCoupon(status);
    }
    /**
     * Holds the most recent successful coupon reply.
     */
    private CouponBean couponBean;
    @OnClick(R.id.options)
    void optionsClick() {
        Bundle bundle=new Bundle();
        bundle.putString("title","使用说明");
        bundle.putString("url", "http://app.shop-portal.example/coupon/help");
        ActivityHelper.init(CouponActivity.this).startActivity(WebActivity.class, bundle);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.radioButton1:
                radioButton1.setText("未使用( " + not_used + " )");
                textView1.setBackgroundColor(getResources().getColor(R.color.blue));
                textView2.setBackgroundColor(getResources().getColor(R.color.white));
                textView3.setBackgroundColor(getResources().getColor(R.color.white));
                status=0;
                refreshView.autoRefresh();
                break;
            case R.id.radioButton2:
                radioButton2.setText("已使用( " + used + " )");
                textView2.setBackgroundColor(getResources().getColor(R.color.blue));
                textView1.setBackgroundColor(getResources().getColor(R.color.white));
                textView3.setBackgroundColor(getResources().getColor(R.color.white));
                status=1;
                refreshView.autoRefresh();
                break;
            case R.id.radioButton3:
                radioButton3.setText("已过期( " + overdue + " )");
                textView3.setBackgroundColor(getResources().getColor(R.color.blue));
                textView1.setBackgroundColor(getResources().getColor(R.color.white));
                textView2.setBackgroundColor(getResources().getColor(R.color.white));
                status=2;
                refreshView.autoRefresh();
                break;
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // Only action 290 is handled here; replies to any other action are ignored.
        switch (action){
            case 290:
                // Both indicators are stopped because the reply may belong to a refresh or to a
                // load-more.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if(object instanceof CouponBean){
                    couponBean= (CouponBean) object;
                    // The counts come with every page, so all three labels are rewritten, not just
                    // the active tab's.
                    not_used=couponBean.getNot_used();
                    used=couponBean.getUsed();
                    overdue=couponBean.getOverdue();
                    radioButton1.setText("未使用( "+not_used+" )");
                    radioButton2.setText("已使用( "+used+" )");
                    radioButton3.setText("已过期( "+overdue+" )");
                    // Example: with 15 items shown, a refresh that returns 5 leaves 5, while a
                    // load-more that returns 10 leaves 25. An empty load-more shows a "no more
                    // data" toast and leaves the list as it was.
                    if(isRefresh){
                        list.clear();
                    }else {
                        if(couponBean.getList().size()<1){
                            ToastUtil.show(CouponActivity.this,"暂无更多数据");
                        }
                    }
                    list.addAll(couponBean.getList());
                    // The adapter is only notified when items remain; an empty result switches the
                    // state view to its empty screen instead.
                    if(list.size()>0){
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                    }else {
                        stateLayout.showEmpty();
                    }
                }else {
                    // A reply that is not a CouponBean is treated as an error.
                    stateLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        if(isRefresh){
            if(action==290){
                stateLayout.showError();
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
