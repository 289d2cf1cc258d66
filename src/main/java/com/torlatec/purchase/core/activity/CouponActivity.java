/*
 * Shows the shop's coupons in two tabs, one for unused and one for used, and loads them ten at a
 * time from the coupon endpoint into a pull-to-refresh list. Tab switches, pulls and retries set
 * the shared offset and status fields and then post a message to the handler, which sends the
 * request. Each reply goes through callbackFor, which drops successful replies issued before the
 * latest tab switch. onDataSuccess then merges the page into the adapter's list and refreshes the
 * tab counts from the first coupon.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CouponAdapter;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Coupon;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, StateLayout.ClickListener, RadioGroup.OnCheckedChangeListener, ResponseCallBack {
    @ViewInject(R.id.baseLayout) StateLayout baseLayout;
    @ViewInject(R.id.title) TextView title;
    @ViewInject(R.id.operate) LinearLayout operate;
    @ViewInject(R.id.operate_text) TextView operate_text;

    @ViewInject(R.id.radioGroup) RadioGroup radioGroup;
    @ViewInject(R.id.radioButton1) RadioButton radioButton1;
    @ViewInject(R.id.radioButton2) RadioButton radioButton2;
    @ViewInject(R.id.listView) PullToRefreshListView listView;
    @ViewInject(R.id.textView1) TextView textView1;
    @ViewInject(R.id.textView2) TextView textView2;

    /**
     * The adapter holds this same list object, so the list is changed in place and then
     * notifyDataSetChanged is called.
     */
    private CouponAdapter adapter;
    private List<Coupon> list;
    private String shop_id;

    private final String COUPON = "http://api.store.example/coupon/shop/all/";

    /**
     * Zero-based page index, multiplied by the page size of 10 when the URL is built. For example,
     * offset 2 asks for items from 20 onward.
     */
    public int offset;
    /**
     * Sent as the status query parameter: onCheckedChanged sets 0 for the first tab and 1 for the
     * second.
     */
    public int status;
    /**
     * Tab counts as strings, taken from the first coupon of the latest non-empty reply and shown
     * in the tab labels.
     */
    public String not_used;
    public String used;
    // Counts tab switches, so a response requested under an earlier tab can be recognised.
    private int generation;

    // 1: load the current page, 2: reload from the first page with a loading dialog
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Both cases read offset, status and generation when the message is handled, not when
            // it is sent.
            switch (msg.what) {
                case 1:
                    // Loads the page at the current offset, used for the first load, tab switches,
                    // load-more and retry.
                    RequestHelper.init().executeRequest(CouponActivity.this, 519, COUPON + shop_id + "?&limit=10&offset=" + (offset * 10) + "&status=" + status, callbackFor(generation));
                    break;
                case 2:
                    // Always asks for offset 0, whatever the offset field holds, and shows a
                    // loading dialog until a reply closes it.
                    RequestHelper.init().executeRequest(CouponActivity.this, 8, 519, COUPON + shop_id + "?&limit=10&offset=0&status=" + status, callbackFor(generation));
                    LoadingDialog.shwoLoading(CouponActivity.this, null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    public void initData() {
        // The shop id comes from the stored user info and is appended to every coupon URL, so it
        // must be set before the first message is handled.
        shop_id = UserHelper.init(this).getUserInfo().getShop_id();

        title.setText("我的优惠券");
        operate.setVisibility(View.VISIBLE);
        operate_text.setText("使用说明");

        offset = 0;
        status = 0;
        not_used = "0";
        used = "0";
        radioButton1.setText("未使用( 0 )");
        radioButton2.setText("已使用( 0 )");

        // Mode BOTH turns on pull-down refresh and pull-up load-more. Both gestures end in
        // onRefresh.
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView.setOnRefreshListener(this);
        list = new ArrayList<Coupon>();
        adapter = new CouponAdapter(CouponActivity.this);
        adapter.setList(list);
        listView.setAdapter(adapter);

        radioGroup.setOnCheckedChangeListener(this);
        baseLayout.setListener(this);
        // First load: the offset is 0 and the status is 0, so the first tab's first page is
        // requested.
        handler.sendEmptyMessage(1);
    }

    @OnClick(R.id.operate)
    public void operateClick(View view) {
        // SINGLE_TOP reuses a WebActivity already at the top of the stack instead of stacking a
        // second one.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, WebActivity.class);
        intent.putExtra("title", "使用说明");
        intent.putExtra("url", "http://app.store.example/coupon/help");
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Bumping the counter first makes callbackFor ignore successful replies to requests made
        // under the previous tab.
        generation++;
        switch (i){
            case R.id.radioButton1:
                radioButton1.setText("未使用( " + not_used + " )");
                textView1.setBackgroundColor(getResources().getColor(R.color.blue));
                textView2.setBackgroundColor(getResources().getColor(R.color.white));
                // Resetting the offset to 0 makes onDataSuccess clear the old tab's rows before
                // adding the new ones.
                offset = 0;
                status = 0;
                handler.sendEmptyMessage(1);
                break;
            case R.id.radioButton2:
                radioButton2.setText("已使用( " + used + " )");
                textView2.setBackgroundColor(getResources().getColor(R.color.blue));
                textView1.setBackgroundColor(getResources().getColor(R.color.white));
                offset = 0;
                status = 1;
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The header shows on a pull-down, which restarts from page 0. Otherwise the footer was
        // pulled, and the next page is fetched.
        if(refreshView.isHeaderShown()){
            offset = 0;
            handler.sendEmptyMessage(2);
        } else {
            offset ++;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDataSuccess(int type, int action, Object object) {
        // The refresh animation and the loading dialog are both ended on every reply, even one
        // that is not a list.
        listView.onRefreshComplete();
        LoadingDialog.closeLoading();

        if(object instanceof List<?>){
            switch (type){
                case 519:
                    // A reply at offset 0 replaces the list. At a later offset it is appended, and
                    // an empty later page only shows a toast.
                    if(offset == 0)
                        list.clear();
                    else if(((List) object).size() < 1)
                        ToastUtil.show(this, "暂无更多数据");
                    list.addAll((List<Coupon>) object);
                    // The counts are read from whichever coupon is first after the merge. An empty
                    // list after a first-page reload shows the empty state instead.
                    if(list.size() > 0){
                        not_used = list.get(0).getNot_used();
                        used = list.get(0).getUsed();
                        radioButton1.setText("未使用( " + not_used + " )");
                        radioButton2.setText("已使用( " + used + " )");
                        adapter.notifyDataSetChanged();
                        baseLayout.showContent();
                    } else {
                        baseLayout.showEmpty("暂无优惠劵");
                    }
                    break;
            }
        } else {
            // Any reply that is not a List, whatever its type, shows the error state.
            baseLayout.showError();
        }
    }

    @Override
    public void onDataFailure(int type, String error) {
        listView.onRefreshComplete();
        baseLayout.showError();
        LoadingDialog.closeLoading();
        ToastUtil.show(this, getResources().getString(R.string.error_tip));
    }

    // Passes a response on only if no tab switch happened since its request was sent.
    private ResponseCallBack callbackFor(final int requestGeneration) {
        return new ResponseCallBack() {
            @Override
            public void onDataSuccess(int type, int action, Object object) {
                if (requestGeneration == generation)
                    CouponActivity.this.onDataSuccess(type, action, object);
            }

            @Override
            public void onDataFailure(int type, String error) {
                CouponActivity.this.onDataFailure(type, error);
            }
        };
    }

    @Override
    public void setOnErrorClick() {
        // The retry from the error state requests the current offset again and does not reset it
        // to 0.
        baseLayout.showLoading();
        handler.sendEmptyMessage(1);
    }
}
