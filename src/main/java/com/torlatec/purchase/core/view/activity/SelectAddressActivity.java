/*
 * Lets the user pick one of their saved delivery addresses, add a new one or delete one, and
 * returns the pick to the starting screen as result extras. initData builds the list, adapter and
 * refresh listeners and sends the first request. The presenter's answers arrive in onDataSuccess
 * and onDataFailure, keyed by action number. The list field is the same instance the adapter
 * renders, so each change to it needs notifyDataSetChanged. isRefresh says whether the pending
 * load replaces the list or appends a further page, and delete_position says which row a pending
 * delete targets.
 */
package com.torlatec.purchase.core.view.activity;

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
import com.torlatec.purchase.adapter.SelectAddressAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.AddressBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.core.presenter.SelectAddressPresenter;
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

@RequiresPresenter(SelectAddressPresenter.class)
public class SelectAddressActivity extends BaseActivity<SelectAddressPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener, OnRecyclerViewItemClickListener, View.OnClickListener {

    @Bind(R.id.options_text)
    TextView options_text;
    @Bind(R.id.refreshView)
    RefreshSwipeLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<AddressBean> list;
    private String consignee_id;   //记录使用的是哪个地址
    private SelectAddressAdapter adapter;
    /**
     * Row whose delete request is in flight. onClick sets it and the action 256 success branch
     * reads it, so it must still point at the same row when the answer arrives.
     */
    private int delete_position;
    /**
     * True for a first load or pull-to-refresh, false for load-more. onDataSuccess uses it to
     * decide whether to clear the list, and onDataFailure uses it to choose between the error
     * state and requsetBack.
     */
    private boolean isRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }


    /**
     * Wraps the parent's presenter factory so that each presenter it creates receives this
     * activity through takeView before it is returned, with no separate attach step.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<SelectAddressPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<SelectAddressPresenter>() {
            @Override
            public SelectAddressPresenter createPresenter() {
                SelectAddressPresenter presenter = superFactory.createPresenter();
                presenter.takeView(SelectAddressActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).setTitle("选择收货地址").build();
        options_text.setText("添加");
        stateLayout.setOnStatusListener(this);
        // Starts true so that the first response to requsetAddress replaces the empty list instead
        // of being treated as a further page.
        isRefresh = true;
        list = new ArrayList<>();
        adapter = new SelectAddressAdapter(this);
        // The adapter keeps this same list, so the later clear, addAll and remove calls change
        // what it shows once it is notified.
        adapter.setList(list);
        adapter.setListener(this);
        // The preselected id arrives in the "bundle" extra. Without that extra, consignee_id stays
        // null, no row matches it, and onBackClick sets no address result.
        if(getIntent().getBundleExtra("bundle") != null)
        consignee_id = getIntent().getBundleExtra("bundle").getString("consignee_id");
        adapter.setConsignee_id(consignee_id);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this);
        // Pull-down reloads from the start and pull-up asks for the next page. The flag is set
        // before the request because the response handler reads it.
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
        getPresenter().requsetAddress();
    }

    /**
     * With an empty list the result is RESULT_OK with no data. Otherwise the row whose id equals
     * consignee_id is sent back: its id, consignee, mobile, and region and address joined by a
     * space. If no row matches, no result is set here before the base back handling runs.
     */
    @Override
    public void onBackClick() {
        if(list.size() < 1){
            setResult(RESULT_OK);
        }else {
            for(int i=0;i<list.size();i++){
                if(list.get(i).getConsignee_id().equals(consignee_id)){
                    Intent intent = new Intent();
                    intent.putExtra("consignee_id",list.get(i).getConsignee_id());
                    intent.putExtra("consignee",list.get(i).getConsignee());
                    intent.putExtra("mobile",list.get(i).getMobile());
                    intent.putExtra("address",list.get(i).getRegion()+" "+list.get(i).getAddress());
                    setResult(RESULT_OK,intent);
                }
            }
        }

        super.onBackClick();
    }

    /**
     * Opens AddressDetailActivity with the current address count as num and type 1, using request
     * code 257. onActivityResult matches that code and passes the new address straight back to
     * this screen's caller.
     */
    @OnClick(R.id.options)
    void optionsClick(){
        Bundle bundle = new Bundle();
        bundle.putInt("num",list.size());
        bundle.putInt("type",1);
        ActivityHelper.init(this).startActivityForResult(AddressDetailActivity.class,bundle,257);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete:
                // The delete button's tag holds the row position as an integer. It is kept so that
                // the success callback removes that same row.
                delete_position = (int)v.getTag();
                Map<String,String> delete_map = new HashMap<>();
                delete_map.put("consignee_ids",list.get(delete_position).getConsignee_id());
                getPresenter().deltetAddress(delete_map);
                // The progress dialog stays up until one of the callbacks cancels it.
                dialog.setContent("正在删除...");
                dialog.show();
                break;
        }
    }

    /**
     * Tapping a row returns it at once, using the same extras as onBackClick, and closes the
     * screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("consignee_id",list.get(position).getConsignee_id());
        intent.putExtra("consignee",list.get(position).getConsignee());
        intent.putExtra("mobile",list.get(position).getMobile());
        intent.putExtra("address",list.get(position).getRegion()+" "+list.get(position).getAddress());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 257:
                    // The detail screen's result intent is forwarded unchanged, so the caller
                    // receives whatever extras that screen set.
                    setResult(RESULT_OK,data);
                    finish();
                    break;
            }
        }

    }

    /**
     * Handles action 291 (address pages) and action 256 (delete); any other action is ignored.
     */
    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action){
            case 291:
                // Both indicators are stopped because the same action answers both pull-to-refresh
                // and load-more.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if(object instanceof  List){
                    if(isRefresh){
                        list.clear();
                    }else {
                        // An empty page during load-more only shows a toast, and the existing rows
                        // stay.
                        if(((List)object).size()<1){
                            ToastUtil.show(this,"暂无更多数据");
                        }
                    }
                    list.addAll(((List<AddressBean>)object));
                    // For example, a refresh that returns three addresses clears the list, adds
                    // the three, shows the content and scrolls to row 0. A refresh that returns
                    // none leaves the list empty and shows the empty state.
                    if(list.size()>0){
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                        if(isRefresh){
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }else {
                        stateLayout.showEmpty();
                    }

                }else {
                    stateLayout.showError();
                }
                break;
            case 256:
                dialog.cancel();
                if(object instanceof PostBean){
                    // The new selection is chosen before the row is removed, so the indexes refer
                    // to the old list. With rows A, B, C and B selected, deleting B selects A.
                    // Deleting a selected A selects B. Deleting the only row, when it is selected,
                    // leaves an empty id.
                    if(list.get(delete_position).getConsignee_id().equals(consignee_id)){
                        if(delete_position == 0 && list.size()>1){
                            consignee_id = list.get(1).getConsignee_id();
                        }else if(delete_position != 0){
                            consignee_id = list.get(0).getConsignee_id();
                        }else {
                            consignee_id = "";
                        }
                    }
                    ToastUtil.show(SelectAddressActivity.this,"删除成功");
                    list.remove(delete_position);
                    adapter.setConsignee_id(consignee_id);
                    adapter.notifyDataSetChanged();
                }else {
                    // Any other object is shown as the toast text.
                    ToastUtil.show(SelectAddressActivity.this,object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Cancels the delete dialog and stops both refresh indicators, because this one handler
        // serves every action.
        dialog.cancel();
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // A failed first load or refresh switches to the error state. A failed load-more keeps the
        // rows and calls requsetBack on the presenter. The toast appears for every failure.
        if(isRefresh && action == 291){
            stateLayout.showError();
        }else if(action == 291){
            getPresenter().requsetBack();
        }
        ToastUtil.show(SelectAddressActivity.this,getResources().getString(R.string.data_failure_tip));
    }

    /**
     * Retrying from the error state shows the waiting view and starts a refresh through the layout
     * instead of calling the presenter directly.
     */
    @Override
    public void setOnErrorClick() {
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
