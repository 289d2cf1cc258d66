/*
 * Shows a paged list of companies from a supplier endpoint, with pull-to-refresh, load-more on
 * scroll, a keyword search and a region filter. The page index `offset`, `keywords` and
 * `region_id` are shared by the scroll listener, the activity-result handling and the handler that
 * builds the request URLs. Every fetch goes through `handler`: message 1 requests the page at
 * `offset`, and message 2 requests the first page for a refresh. Responses return through
 * `onDataSuccess` or `onDataFailure`, which rebuild or extend the list and switch `baseLayout`
 * between content, empty and error.
 */
package com.torlatec.purchase.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyAdapter;
import com.torlatec.purchase.core.activity.CityActivity;
import com.torlatec.purchase.core.activity.CompanyDetailedActivity;
import com.torlatec.purchase.core.activity.SearchActivity;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Company;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CompanyFragment extends BaseFragment implements CompanyAdapter.OnItemClickListener, ResponseCallBack, StateLayout.ClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Base URL; the handler appends `limit`, `offset`, and optionally `region_id` and `keywords`
     * as query parameters.
     */
    public final String COMPANY = "http://api.supplier-market.example/shop/supplier";

    /**
     * `offset` counts pages, not items: the handler multiplies it by the page size of 10.
     * `lastItem` holds the last visible position, refreshed on every scroll.
     */
    private int offset, lastItem;
    /**
     * An empty value drops that query parameter from the URL.
     */
    private String keywords, region_id;
    /**
     * Handed to the adapter, then cleared or appended to in place by `onDataSuccess`, followed by
     * `notifyDataSetChanged`.
     */
    private List<Company> list;
    private LinearLayoutManager manager;
    private CompanyAdapter adapter;

    @ViewInject(R.id.baseLayout)
    StateLayout baseLayout;
    @ViewInject(R.id.region_name)
    TextView region_name;
    @ViewInject(R.id.key_text)
    TextView key_text;
    @ViewInject(R.id.listView)
    RecyclerView listView;
    @ViewInject(R.id.search_linearLayout)
    LinearLayout search_linearLayout;
    @ViewInject(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company, container, false);
        initData(this, view);
        return view;
    }

    @Override
    public void initData() {

        // Default filter is nationwide (`region_id` "00", label 全国) with no keywords, starting at
        // page 0.
        offset = 0;
        keywords = "";
        region_id = "00";
        region_name.setText("全国");
        list = new ArrayList<>();
        adapter = new CompanyAdapter(getActivity());
        adapter.setList(list);
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);
        adapter.setOnItemClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.black, R.color.red, R.color.green);

        // Starts the first load at page 0.
        handler.sendEmptyMessage(1);
        baseLayout.setListener(this);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more once scrolling stops with the last item visible. For example, with 10
                // items and `lastItem` 9, 9 + 1 == 10, so `offset` becomes 1 and the request asks
                // for items from offset 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItem + 1 == adapter.getItemCount()) {
                    offset++;
                    handler.sendEmptyMessage(1);
                    LoadingDialog.shwoLoading(getActivity(), null);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    public void backClick(View v) {
        getActivity().finish();
    }

    @OnClick(R.id.search_linearLayout)
    public void searchClick(View v) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("tip", "按关键字搜索企业");
        bundle.putString("type", "1");
        intent.putExtra("bundle", bundle);
        // Request code 0x101 is matched in `onActivityResult` to apply a keyword search.
        startActivityForResult(intent, 0x101);
    }

    @OnClick(R.id.region_layout)
    public void regionClick(View v) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(getActivity(), CityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bundle", bundle);
        // Request code 0x102 is matched in `onActivityResult` to apply a region choice.
        startActivityForResult(intent, 0x102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or region pick leaves the current filters and list unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // A keyword search resets the region to nationwide, and a region pick clears the
                // keywords, so only one filter is active at a time. Both restart at page 0, so the
                // list is replaced.
                case 0x101:
                    offset = 0;
                    region_id = "00";
                    region_name.setText("全国");
                    keywords = data.getStringExtra("keywords");
                    handler.sendEmptyMessage(1);
                    LoadingDialog.shwoLoading(getActivity(), null);
                    break;
                case 0x102:
                    LoadingDialog.closeLoading();
                    offset = 0;
                    keywords = "";
                    region_id = data.getStringExtra("regions_id");
                    region_name.setText(data.getStringExtra("name"));
                    handler.sendEmptyMessage(1);
                    LoadingDialog.shwoLoading(getActivity(), null);
                    break;
            }
            // The search bar shows the active keywords, or the placeholder prompt when none are
            // set.
            if (!TextUtils.isEmpty(keywords)) {
                key_text.setText(keywords);
            } else {
                key_text.setText("按关键字搜索企业");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        Bundle bundle = new Bundle();
        // `position` indexes `list` directly, so it must match the adapter's item order.
        bundle.putString("factory_id", list.get(position).getFactory_id());
        ActivityHelper.init(getActivity()).startActivity(CompanyDetailedActivity.class, bundle);
    }

    // 1: load the page at the current offset; 2: pull-to-refresh from the first page
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // For example, with `offset` 2, `region_id` "00" and no keywords, the URL ends
                    // in "?limit=10&offset=20&region_id=00". Action 275 is the key `onDataSuccess`
                    // switches on.
                    RequestHelper.init().executeRequest(CompanyFragment.this, 275, COMPANY + "?limit=10&offset=" + (offset * 10) + (TextUtils.isEmpty(region_id) ? "" : "&region_id=" + region_id) + (TextUtils.isEmpty(keywords) ? "" : "&keywords=" + URLEncoder.encode(keywords)), CompanyFragment.this);
                    break;
                case 2:
                    // A refresh always asks for offset 0 with the same filters. This overload
                    // takes an extra argument before the action.
                    RequestHelper.init().executeRequest(CompanyFragment.this, 8, 275, COMPANY + "?limit=10&offset=0" + (TextUtils.isEmpty(region_id) ? "" : "&region_id=" + region_id) + (TextUtils.isEmpty(keywords) ? "" : "&keywords=" + URLEncoder.encode(keywords)), CompanyFragment.this);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Resetting `offset` makes `onDataSuccess` clear the list instead of appending, and lets
        // later scrolls continue from page 1.
        offset = 0;
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {

        // Both the refresh spinner and the loading dialog are stopped, whichever one started the
        // request.
        swipeRefresh.setRefreshing(false);
        LoadingDialog.closeLoading();
        // Any non-List result is shown as an error, and the object itself is passed to the toast.
        if (object instanceof List) {
            switch (action) {
                case 275:
                    // Page 0 replaces the list. A later page that comes back empty only shows "no
                    // more data" and leaves the list as it was.
                    if (offset == 0) {
                        list.clear();
                    } else if (((List)object).size() < 1) {
                        ToastUtil.show(getActivity(), "暂无更多数据");
                    }
                    list.addAll((List)object);
                    // The empty state appears only when the whole list is empty, not when one
                    // later page is empty.
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        if (offset == 0) {
                            // After a new first page (search, region change or refresh), the list
                            // scrolls back to the top.
                            listView.smoothScrollToPosition(0);
                        }
                        baseLayout.showContent();
                    } else {
                        baseLayout.showEmpty("暂无企业信息");
                    }
                    break;
            }
        } else {
            baseLayout.showError();
            ToastUtil.show(getActivity(), object);
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Stops both loading indicators and shows the error view with a generic message; the error
        // detail is not displayed.
        swipeRefresh.setRefreshing(false);
        LoadingDialog.closeLoading();
        baseLayout.showError();
        ToastUtil.show(getActivity(), getResources().getString(R.string.error_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry reloads the page at the current `offset` with the current filters.
        baseLayout.showLoading();
        handler.sendEmptyMessage(1);
    }
}
