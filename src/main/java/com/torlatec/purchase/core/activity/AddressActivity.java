/*
 * Shows the shop's consignee addresses in a paged swipe list, lets the user add, edit or delete
 * them, and in selection mode returns a chosen address to the caller. Pull gestures, swipe-menu
 * clicks and retry clicks post numbered messages to a Handler, which issues the network requests:
 * 1 loads the current page, 2 reloads the first page, 3 deletes one address. Replies arrive in
 * onDataSuccess or onDataFailure keyed by action code, 514 for listings and 1 for deletion. The
 * page offset, the list backing the adapter and curr_position are state shared between the request
 * and reply sides.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.AddressAdapter;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Consignee;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.swipeMenu.SwipeMenu;
import com.torlatec.purchase.swipeMenu.SwipeMenuCreator;
import com.torlatec.purchase.swipeMenu.SwipeMenuItem;
import com.torlatec.purchase.swipeMenu.SwipeMenuListView;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ScrollView>, SwipeMenuListView.OnMenuItemClickListener,
        AdapterView.OnItemClickListener, ResponseCallBack, StateLayout.ClickListener {

    @ViewInject(R.id.title)
    TextView          title;
    @ViewInject(R.id.operate)
    LinearLayout      operate;
    @ViewInject(R.id.operate_text)
    TextView          operate_text;
    @ViewInject(R.id.listView)
    SwipeMenuListView listView;
    @ViewInject(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @ViewInject(R.id.baseLayout)
    StateLayout baseLayout;

    /**
     * Shop id of the logged-in user, read in initData and appended to both endpoints, so it must
     * be set before any message is handled.
     */
    private String shop_id;
    /**
     * Zero-based page index; requests send offset*10 as the row offset with limit 10, so page 2
     * asks for rows starting at 20.
     */
    private int    offset;

    /**
     * Handed to the adapter by reference, so edits here appear after notifyDataSetChanged.
     */
    private List<Consignee> list;
    private AddressAdapter adapter;

    /**
     * Set by the swipe menu and read twice: when the delete request is built and again when its
     * reply removes the row.
     */
    private int curr_position;     //当前操作的条目
    private final String CONSIGNEE = "https://api.store.example/shop/consignee/";
    private final String CONSIGNEEDELETE = "https://api.store.example/shop/consignee/delete/";
    /**
     * 1 means pick mode, where tapping a row returns it to the caller; any other value, 0 by
     * default, opens the row for editing.
     */
    private int          type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    protected void initData() {
        shop_id = UserHelper.init(this).getUserInfo().getShop_id();
        // Precondition: the launching intent carries a Bundle under "bundle"; type falls back to 0
        // only when that bundle lacks the key.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        type = bundle.getInt("type", 0);

        title.setText("收货地址管理");
        operate.setVisibility(View.VISIBLE);
        operate_text.setText("添加");

        scrollView.setScrollingWhileRefreshingEnabled(false);
        // BOTH enables pull-down for refresh and pull-up for the next page; onRefresh tells them
        // apart by which header is shown.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // Proxy (true, false) labels the pull-down header; proxy (false, true) below labels the
        // pull-up footer.
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        scrollView.setOnRefreshListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(this);

        // Gives every row the single delete item built by creator.
        listView.setMenuCreator(creator);

        list = new ArrayList<Consignee>();
        adapter = new AddressAdapter(this);
        adapter.setList(list);
        listView.setAdapter(adapter);
        offset = 0;
        // Loads page 0 as soon as the views are set up; the reply comes back under action 514.
        handler.sendEmptyMessage(1);
        baseLayout.setListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 257 is used for both adding and editing, so any saved change
                // reloads page 0, which replaces the list instead of appending.
                case 257:
                    offset = 0;
                    handler.sendEmptyMessage(1);
                    LoadingDialog.shwoLoading(this, null);
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.operate)
    public void operateClick(View v) {
        Bundle bundle = new Bundle();
        // Counts only the addresses loaded so far, not the server total.
        bundle.putInt("address_num", list.size());
        ActivityHelper.init(this).startActivityForResult(AddAddressActivity.class, bundle, 257);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down resets to page 0 through message 2; pull-up advances the page and loads it
        // through message 1, which appends.
        if (refreshView.isHeaderShown()) {
            offset = 0;
            handler.sendEmptyMessage(2);
        } else {
            offset++;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds one red delete item 90 dp wide per row, so onMenuItemClick can ignore the index
     * argument.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(AddressActivity.this);
            deleteItem.setBackground(R.color.red);
            // set item width
            deleteItem.setWidth(ScreenHelper.init(AddressActivity.this).dp2px(90));
            // set a icon                             
            deleteItem.setIcon(R.drawable.ic_delete);
            // add to menu           
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The position is stored rather than passed because the handler builds the request from it
        // and the reply later removes that row.
        curr_position = position;
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pick mode returns id, name, phone and region plus address joined by two spaces, then
        // closes; otherwise the row opens in the add/edit screen under request code 257.
        if (type == 1) {
            Intent data = new Intent();
            data.putExtra("consignee_id", list.get(position).getConsignee_id());
            data.putExtra("consignee", list.get(position).getConsignee());
            data.putExtra("mobile", list.get(position).getMobile());
            data.putExtra("address", list.get(position).getRegion() + "  " + list.get(position).getAddress());
            this.setResult(RESULT_OK, data);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("address_num", list.size());
            bundle.putString("consignee_id", list.get(position).getConsignee_id());
            bundle.putString("regions_id", list.get(position).getRegion_id());
            ActivityHelper.init(this).startActivityForResult(AddAddressActivity.class, bundle, 257);
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // Stops the pull indicator for every action, including deletes.
        scrollView.onRefreshComplete();
        switch (action) {
            case 514:
                if (object instanceof List) {
                    // Page 0 replaces the list. A later page that comes back empty steps offset
                    // back so the next pull-up asks for the same page again, e.g. offset 3 returns
                    // nothing and drops back to 2.
                    if (offset == 0) {
                        list.clear();
                    } else {
                        if (((List)object).size() < 1) {
                            --offset;
                            ToastUtil.show(this, "暂无更多数据");
                        }
                    }
                    list.addAll((List<Consignee>)object);
                    adapter.notifyDataSetChanged();
                    // Switches the state layout between the list and the empty message after each
                    // listing reply.
                    if (list.size() > 0) {
                        baseLayout.showContent();
                    } else baseLayout.showEmpty("暂无收货地址");
                } else {
                    // A non-list result is shown as a toast and the error view, whose retry calls
                    // setOnErrorClick.
                    ToastUtil.show(this, object);
                    baseLayout.showError();
                }
                break;
            case 1:
                // Only a Post reply counts as success; the row is removed locally instead of
                // reloading the list.
                if (object instanceof Post) {
                    ToastUtil.show(this, "删除成功");
                    list.remove(curr_position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
        }
        // Closes the dialog whichever action finished, covering those opened by refresh, return
        // from editing and delete.
        LoadingDialog.closeLoading();
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Only action 514 resets the pull indicator and shows the error view. Other failures just
        // show a toast.
        if (action == 514) {
            scrollView.onRefreshComplete();
            baseLayout.showError();
        }
        LoadingDialog.closeLoading();
        ToastUtil.show(this, getResources().getString(R.string.error_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry reloads the page at the current offset, not page 0.
        baseLayout.showLoading();
        handler.sendEmptyMessage(1);
    }

    /**
     * Created as a field so it exists before initData posts message 1; it uses the looper of the
     * thread that constructs the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Limit 10 with offset*10 as the row offset; the reply is handled as action
                    // 514.
                    RequestHelper.init().executeRequest(
                            AddressActivity.this,
                            514,
                            CONSIGNEE + shop_id + "?&limit=10&offset=" + offset * 10,
                            AddressActivity.this);
                    break;
                case 2:
                    // Always fetches page 0 under action 514, through the overload with the extra
                    // argument 8; offset was already reset, so the reply clears the list.
                    RequestHelper.init().executeRequest(
                            AddressActivity.this,
                            8,
                            514,
                            CONSIGNEE + shop_id + "?&limit=10&offset=0",
                            AddressActivity.this);
                    LoadingDialog.shwoLoading(AddressActivity.this, null);
                    break;
                case 3:
                    // Sends the id at curr_position as form field consignee_ids to the delete
                    // endpoint under action 1.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("consignee_ids", list.get(curr_position).getConsignee_id());
                    RequestHelper.init().executeRequest(
                            AddressActivity.this,
                            1,
                            CONSIGNEEDELETE + shop_id,
                            map,
                            AddressActivity.this);
                    LoadingDialog.shwoLoading(AddressActivity.this, "正在删除...");
            }
        }
    };

}
