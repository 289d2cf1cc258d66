/*
 * Shows a product list that the presenter fills, and lets the user refresh, load more, switch
 * between list and grid, open a product, or add its minimum quantity to the cart. Setup runs in
 * initData. The adapter shares the fragment's own list, so results arriving in onDataSuccess are
 * written into that list and announced with notifyDataSetChanged. isRefresh is set before each
 * request and decides whether a result replaces the list or appends a page. min_num is set when a
 * buy button is tapped and is added to the stored cart count when the cart reply arrives.
 */
package com.torlatec.purchase.core.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductAdapter;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.bean.UpdateCartBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.ProductPresenter;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;
import com.torlatec.purchase.custom.DividerGridItemDecoration;
import android.support.v7.widget.DividerItemDecoration;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * 商品列表Fragment
 */

@RequiresPresenter(ProductPresenter.class)
public class ProductFragment extends BaseFragment<ProductPresenter>
        implements MultiStateView.OnStatusListener, OnRecyclerViewItemClickListener, View.OnClickListener {

    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * True for the first load or a pull-to-refresh, false for load-more. onDataSuccess clears the
     * list only when it is true, and onDataFailure shows the error page only when it is true.
     */
    public boolean isRefresh;
    private ProductAdapter adapter;
    /**
     * The same instance is given to the adapter in initData, so it is only changed in place with
     * clear and addAll and is never reassigned.
     */
    private List<ProductBean> list;
    /**
     * Kept so that changeType can remove the current divider before adding the one for the new
     * layout; without the removal, the dividers would stack.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private String paramenter;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are optional; without them paramenter stays null, and null is passed to the
        // first product request.
        if (getArguments() != null) {
            paramenter = getArguments().getString("paramenter");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows when the fragment comes back with items already loaded.
        if (list.size() > 0)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the parent's factory so that each presenter it creates is handed this fragment as
        // its view as soon as it exists.
        final PresenterFactory<ProductPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<ProductPresenter>() {
            @Override
            public ProductPresenter createPresenter() {
                ProductPresenter presenter = superFactory.createPresenter();
                presenter.takeView(ProductFragment.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        stateLayout.setOnStatusListener(this);
        // The first request is a full load, so its result replaces the list instead of being
        // appended to it.
        isRefresh = true;
        list = new ArrayList<>();
        adapter = new ProductAdapter(getActivity());
        adapter.setList(list);
        adapter.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        // Tells RecyclerView that item changes do not change its own size, so it skips relayout of
        // the list container.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The 1 is DividerItemDecoration.VERTICAL, which draws a line between the rows of the
        // vertical LinearLayoutManager.
        itemDecoration = new DividerItemDecoration(getActivity(), 1);
        recyclerView.addItemDecoration(itemDecoration);

        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                getPresenter().requsetProduct();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more appends the next page. An empty page only triggers the "no more data"
                // toast.
                isRefresh = false;
                getPresenter().requsetNext();
            }
        });
        // The first load passes the argument read in onAttach. The pull-to-refresh path calls the
        // variant with no argument.
        getPresenter().requsetProduct(paramenter);
    }

    /**
     * 切换布局类型
     * viewType = 1 线性布局
     * viewType = 2 网格布局
     */
    public void changeType(int viewType) {
        // The adapter gets the type first so that its rows match the layout manager set below. A
        // value other than 1 or 2 changes only the adapter's type and leaves the current layout
        // and divider in place.
        adapter.setViewType(viewType);
        switch (viewType) {
            case 1: // 垂直列表
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                itemDecoration = new DividerItemDecoration(getActivity(), 1);
                recyclerView.addItemDecoration(itemDecoration);
                break;
            case 2: // 网格
                recyclerView.removeItemDecoration(itemDecoration);
                // Two columns per row, with a grid divider in place of the row divider.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                itemDecoration = new DividerGridItemDecoration(getActivity());
                recyclerView.addItemDecoration(itemDecoration);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.floatButton)
    void floatClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        ActivityHelper.init(getActivity()).startActivity(MainActivity.class, bundle);
    }

    private String min_num;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // The adapter stores the row position as the buy button's tag; the cast fails if
                // the tag is not an Integer.
                int position = (int) v.getTag();
                // Remembered so that the cart count can be raised by this quantity when the
                // add-cart reply reaches onDataSuccess.
                min_num = list.get(position).getMin_num();
                Map<String, String> map = new HashMap<>();
                map.put("factory_id", list.get(position).getFactory_id());
                map.put("product_id", list.get(position).getProduct_id());
                map.put("wholesale_id", list.get(position).getWholesale_id());
                map.put("quantity", list.get(position).getMin_num());
                map.put("sellpoint", "3");
                // The toast says the product is still waiting for a quote. A wholesale_id of "0"
                // therefore sends no request and only shows the toast.
                if ("0".equals(map.get("wholesale_id"))) {
                    ToastUtil.show(getActivity(), "产品等待报价中,暂不能购买");
                }else{
                    getPresenter().addCart(map);
                    // The dialog stays up until onDataSuccess or onDataFailure cancels it.
                    dialog.setContent("正在提交...");
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", list.get(position).getProduct_id());
        ActivityHelper.init(getActivity()).startActivity(ProductDetailActivity.class, bundle);
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 276:
                // Both spinners are stopped whichever one started the request.
                refreshView.finishRefresh();
                refreshView.finishRefreshLoadMore();
                if (object instanceof List) {
                    if (isRefresh) {
                        list.clear();
                    } else {
                        // Only a load-more that returns an empty page gets the no-more-data toast;
                        // the existing items stay.
                        if (((List) object).size() < 1) {
                            ToastUtil.show(getActivity(), "暂无更多数据");
                        }
                    }
                    list.addAll((List<ProductBean>) object);
                    // For example, a refresh that returns 0 items leaves the list empty and shows
                    // the empty page. A load-more that returns 0 items on top of 20 existing ones
                    // keeps showing the content.
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        if (isRefresh) {
                            // Jumps back to the top only after a refresh, so paging keeps the
                            // user's scroll position.
                            recyclerView.smoothScrollToPosition(0);
                        }
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    // A payload that is not a list is treated as a message: it is shown in a toast
                    // and the error page replaces the content.
                    ToastUtil.show(getActivity(), object);
                    stateLayout.showError();
                }
                break;
            case 304:// 添加购物车
                dialog.cancel();
                if (object instanceof UpdateCartBean) {
                    //获取购物车数量
                    String cart_num = PreferencesHelper.getInstance(getActivity()).getParam(
                            "User", "cart_num", "0").toString();
                    // For example, a stored count of "5" and a min_num of "10" give 15, which is
                    // saved back as "15". A non-numeric string makes parseInt throw.
                    int cart = Integer.parseInt(min_num) + Integer.parseInt(cart_num);
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", cart + "");
                    ToastUtil.show(getActivity(), "加入购物车成功");
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        dialog.cancel();
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // A failed product load shows the error page only for a refresh or the first load. A
        // failed load-more keeps the items and only shows the toast.
        if (isRefresh && 276 == action) {
            stateLayout.showError();
        }
        ToastUtil.show(getActivity(), getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry from the error page: shows the waiting state and starts the layout's refresh.
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
