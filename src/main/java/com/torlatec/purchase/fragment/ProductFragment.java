/*
 * Shows a paged grid of products loaded from a server, where pulling down reloads the first page
 * and pulling up appends the next page of ten. Every request goes through the handler: message 1
 * carries a query suffix and stores it in fixed_parameter, and message 2 reuses the stored suffix.
 * Results come back through the DataCallBack methods under flag 261. They replace or extend
 * productList, which the adapter shares, and switch between the grid and the tip panel. Requests
 * are cancelled in onStop, and onStart clears any indicators left showing.
 */
package com.torlatec.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductGridAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Product;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.ProductDetailedActivity;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.FloatingMenu;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面，支持下拉刷新和上拉加载更多
 */
public class ProductFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<GridView>, AdapterView.OnItemClickListener, DataCallBack{

    @ViewInject(R.id.gridView)
    PullToRefreshGridView gridView;
    private ProductGridAdapter adapter;
    /**
     * This is the same list instance given to the adapter in initView, so it is cleared and filled
     * in place and never reassigned.
     */
    private List<Product> productList;
    /**
     * Panel shown in place of the grid when there is no data or the request failed; tapping it
     * reloads the first page.
     */
    @ViewInject(R.id.tip)
    RelativeLayout tip;
    @ViewInject(R.id.tip_logo)
    ImageView tip_logo;
    @ViewInject(R.id.tip_message)
    TextView tip_message;
    /**
     * Page index, not an item count: the URL offset is offset * 10, so page 2 requests offset=20.
     */
    public int offset;
    /**
     * Query suffix appended after the offset parameter; only message 1 sets it.
     */
    private String fixed_parameter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll receives this fragment, the same object passed as the first argument to every
        // getData call.
        RequestManager.cancelAll(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A request cancelled in onStop never answers, so its indicators end when the screen returns.
        gridView.onRefreshComplete();
        LoadingDialog.closeLoading();
    }

    @Override
    public void initView(View view) {
        // Injection fills the annotated view fields, so it must run before anything below touches
        // gridView or tip.
        ViewUtils.inject(this, view);
        gridView.setScrollingWhileRefreshingEnabled(false);
        // BOTH enables the header and the footer; onRefresh tells them apart with isHeaderShown.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) targets the pull-down header, and (false, true)
        // targets the pull-up footer.
        gridView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新");
        gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新");
        gridView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "释放立即刷新");
        gridView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载更多");
        gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载");
        gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "释放立即加载");
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        adapter = new ProductGridAdapter(getActivity());
        productList = new ArrayList<Product>();
        adapter.setList(productList);
        gridView.setAdapter(adapter);
        offset = 0;
        tip.setBackgroundResource(R.color.grayish);
        FloatingMenu.getMenu(getActivity());
    }

    public void setType(ProductGridAdapter.Type type) {
        // Detaching and reattaching the adapter makes the grid rebuild its item views for the new
        // layout type; a type other than the two handled gets only this reattach.
        gridView.setAdapter(null);
        gridView.setAdapter(adapter);
        if (type == ProductGridAdapter.Type.LINE_ONE) {
            tip.setBackgroundResource(R.color.white);
            gridView.getRefreshableView().setNumColumns(1);
            adapter.setType(ProductGridAdapter.Type.LINE_ONE);
        } else if (type == ProductGridAdapter.Type.LINE_TWO) {
            tip.setBackgroundResource(R.color.grayish);
            gridView.getRefreshableView().setNumColumns(2);
            adapter.setType(ProductGridAdapter.Type.LINE_TWO);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // A pull-down restarts at page 0, and a pull-up advances one page; both send message 2 so
        // the stored suffix is reused.
        if (gridView.isHeaderShown()) {// 下拉刷新
            offset = 0;
            handler.sendEmptyMessage(2);
        } else {// 上拉加载
            offset++;
            handler.sendEmptyMessage(2);
        }
    }
    
    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be non-null because toString is called on it; 261 is the flag
                    // echoed back to onDataSuccess and onDataError.
                    GetDataHelper.getData(ProductFragment.this, 261,false,"http://api.shop.example/shop/product"+"?limit=10&offset="+(offset * 10)+msg.obj.toString(), ProductFragment.this);
                    fixed_parameter=msg.obj.toString();
                    break;
                case 2:
                    GetDataHelper.getData(ProductFragment.this, 261,true,"http://api.shop.example/shop/product"+"?limit=10&offset="+(offset * 10)+fixed_parameter, ProductFragment.this);
                    break;
                default:
                    break;
            }
            // Shown for every message, including unknown ones; the callbacks and onStart close it.
            LoadingDialog.shwoLoading(getActivity(), null);
        };
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        //详情页已在栈顶时不重复创建
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), ProductDetailedActivity.class);
        // The position indexes productList directly because the adapter is backed by that same
        // list.
        intent.putExtra("product_id", productList.get(position).getProduct_id());
        // The result handler below matches request code 257.
        startActivityForResult(intent, 257);
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the detail screen reloads the first page, keeping the
        // current suffix.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 257:
                    offset = 0;
                    Message message = new Message();
                    message.what=1;
                    message.obj=fixed_parameter;
                    handler.sendMessage(message);
                    break;

                default:
                    break;
            }
        }
    }

    @OnClick(R.id.tip)
    public void tipClick(View v) {
        offset = 0;
        // Drops any reload still queued, so repeated taps leave only the latest request pending.
        handler.removeMessages(1);
        Message message = new Message();
        message.what=1;
        message.obj=fixed_parameter;
        handler.sendMessage(message);
    }

    @Override
    public void onDataSuccess(int flag, int failure, Object object) {
        // Ends the pull indicator whatever the response contains.
        gridView.onRefreshComplete();
        if (object instanceof List<?>) {
            switch (flag) {
                case 261:
                    // Page 0 replaces the list, and later pages append to it. An empty later page
                    // shows a "no more data" toast and leaves the list unchanged.
                    if (offset == 0) {
                        productList.clear();
                    }else if(((List<Product>)object).size()<1){
                        ToastUtil.show(getActivity(), "暂无更多数据");
                    }
                    productList.addAll((List<Product>)object);
                    // If the list is still empty after merging, the tip appears with a
                    // tap-to-reload message.
                    if (productList.size() > 0) {
                        adapter.notifyDataSetChanged();
                        gridView.setVisibility(View.VISIBLE);
                        tip.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);
                        tip_message.setText("暂无数据\n点击屏幕重新加载");
                    }
                    break;

                default:
                    break;
            }
        } else {
            // A response that is not a list is passed to the toast as the message.
            ToastUtil.show(getActivity(), object);
        }
        LoadingDialog.closeLoading();
    }

    @Override
    public void onDataError(int flag, String error) {
        // Only the product request swaps the grid for the tip; every error still closes the
        // indicators and shows the network toast.
        if (flag == 261) {
            gridView.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            tip_message.setText("点击屏幕，重新加载 …");
        }
        gridView.onRefreshComplete();
        LoadingDialog.closeLoading();
        ToastUtil.show(getActivity(), "连接服务器失败，请检查网络连接");
    }
}
