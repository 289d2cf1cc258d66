/*
 * Shows the logged-in user's purchase cart as an expandable list: one group per business
 * (factory), with that business's products as children, each with a checkbox. A Handler drives the
 * network work: message 1 loads the cart, 2 then 4 delete items, and 5 changes a quantity. Replies
 * come back through onDataSuccess/onDataError, keyed by request type. The parallel arrays state
 * and group mirror the list's shape and must be rebuilt whenever it changes. Settlement passes
 * only the checked products to ApplyOrderActivity, and a RESULT_OK reply reloads the cart.
 */
package com.torlatec.purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ShoppingCartAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.BusinessInfo;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.bean.ProductInfo;
import com.torlatec.purchase.bean.UpdateCart;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.ApplyOrderActivity;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.SharedPreferencesUtils;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购单
 */
public class PurchaseOrderFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, DataCallBack, PullToRefreshBase.OnRefreshListener<ExpandableListView> {

    /**
     * 产品列表(采购单)
     **/
    private final String PRODUCTCART = "https://api.purchase.example/cart/product/";
    /**
     * 删除采购商品
     **/
    private final String DELETECART = "https://api.purchase.example/cart/delete/";
    /**
     * 更改商品数量
     **/
    private final String UPDATECART = "https://api.purchase.example/cart/";

    @ViewInject(R.id.back)
    LinearLayout back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.listView)
    PullToRefreshExpandableListView listView;
    private ExpandableListView expandableListView;
    @ViewInject(R.id.success)
    LinearLayout success;
    /**
     * 全选控件
     **/
    @ViewInject(R.id.checkBox)
    CheckBox checkBox;
    /**
     * 总价
     **/
    @ViewInject(R.id.total_price)
    TextView total_price;


    private ShoppingCartAdapter adapter;
    /**
     * The same list object is handed to the adapter in initView, so it is refilled in place
     * (clear/addAll) rather than replaced, keeping the adapter's reference valid.
     */
    private List<BusinessInfo> list;
    /**
     * 删除的参数
     **/
    private Map<String, String> map;
    /**
     * Either "" or "shop_id=<id>", ready to append after "?" in the cart URL; message 5 strips the
     * prefix again to send the bare id.
     */
    private String shop_id;
    private DecimalFormat decimalFormat;
    /**
     * 记录CheckBox的点击状态
     **/
    private boolean[][] state;
    /**
     * group[g] is true when group g counts as fully selected; setNum ticks the select-all box only
     * if every entry is true.
     */
    private boolean[] group;
    /**
     * 记录当前的数量
     **/
    private int num;
    /**
     * 当前正在更新数量的位置：组下标:子下标
     **/
    private String update;

    @ViewInject(R.id.tip)
    RelativeLayout tip;
    @ViewInject(R.id.tip_logo)
    ImageView tip_logo;
    @ViewInject(R.id.tip_message)
    TextView tip_message;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_order, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so a change of shop in the stored user info is picked up by
        // the next load or quantity update.
        shop_id = CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id()) ? "" : "shop_id=" + BaseApplication.getInstance().getUserInfo().getShop_id();
    }

    @Override
    public void initView(View view) {
        ViewUtils.inject(this, view);
        title.setText("采购单");
        back.setVisibility(View.INVISIBLE);
        decimalFormat = new DecimalFormat("0.00");
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        expandableListView = listView.getRefreshableView();
        expandableListView.setGroupIndicator(null);
        adapter = new ShoppingCartAdapter(getActivity(), handler);
        list = new ArrayList<BusinessInfo>();
        adapter.setList(list);
        // list is still empty here, so this only creates zero-length arrays; it is needed so the
        // click handlers and setNum never see null state or group.
        initData();
        expandableListView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        // Queues the first cart load; results arrive in onDataSuccess with type 0x307.
        handler.sendEmptyMessage(1);
    }

    /**
     * 初始化全选控件
     */
    public void initData() {
        state = null;
        state = new boolean[list.size()][];
        group = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Every group is kept expanded, so children are always visible.
            expandableListView.expandGroup(i);
            group[i] = false;
            state[i] = new boolean[list.get(i).getList().size()];
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                state[i][j] = false;
            }
        }
        adapter.setState(state, group);
    }

    /**
     * 删除数据更新UI
     */
    public void updateView(String cart_ids) {
        for (int i = 0; i < list.size(); i++) {
            List<ProductInfo> child = list.get(i).getList();
            // 删除数据
            for (int j = 0; j < child.size(); j++) {
                if (child.get(j).getCart_id().equals(cart_ids)) {
                    child.remove(j);
                    j--;
                    // 判断长度，删除父节点
                    if (child.size() < 1) {
                        list.remove(i);
                        i--;
                    }
                }
            }
        }
        // 更新选中状态
        state = null;
        state = new boolean[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            state[i] = new boolean[list.get(i).getList().size()];
        }
        group = new boolean[list.size()];
        adapter.setState(state, group);
        // 设置总价
        setNum();
        listView.getRefreshableView().setAdapter(adapter);
        for (int i = 0; i < list.size(); i++) {
            listView.getRefreshableView().expandGroup(i);
        }
    }

    /**
     * 设置总价及全选状态
     */
    public void setNum() {
        double i = 0;
        for (int j = 0; j < list.size(); j++) {
            List<ProductInfo> child = list.get(j).getList();
            for (int j2 = 0; j2 < child.size(); j2++) {
                if (state[j][j2]) {
                    // Quantity and price are strings on ProductInfo; a value that does not parse
                    // makes parseInt or parseDouble throw.
                    i = i + Integer.parseInt(list.get(j).getList().get(j2).getProduct_num())
                            * Double.parseDouble(list.get(j).getList().get(j2).getProduct_price());
                }

            }
        }
        total_price.setText("￥ " + decimalFormat.format(i));
        if (group.length > 0) {
            checkBox.setChecked(true);
            for (int j = 0; j < group.length; j++) {
                if (!group[j]) {
                    checkBox.setChecked(false);
                }
            }
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 0x101 is the request code used when starting ApplyOrderActivity; on success
                    // the cart is reloaded, and any queued load is removed first so only one
                    // request goes out.
                    case 0x101:
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.checkBox)
    public void CheckClick(View view) {
        // Select-all copies the box's new checked value onto every group flag and every child
        // flag, then recomputes the total.
        for (int i = 0; i < state.length; i++) {
            group[i] = ((CheckBox) view).isChecked();
            for (int j = 0; j < state[i].length; j++) {
                state[i][j] = ((CheckBox) view).isChecked();
            }
        }
        setNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * 结算
     */
    @OnClick(R.id.submit)
    public void settlementClick(View view) {
        if (CommonUtil.isLogin(getActivity())) {
            // Builds copies of each business that carry only the checked products, so the order
            // screen never sees unchecked items while the cart list itself stays untouched.
            List<BusinessInfo> childs = new ArrayList<BusinessInfo>();
            childs.clear();
            for (int i = 0; i < list.size(); i++) {
                BusinessInfo business = new BusinessInfo();
                business.setAmount(list.get(i).getAmount());
                business.setFactory_id(list.get(i).getFactory_id());
                business.setFactory_name(list.get(i).getFactory_name());
                business.setFactory_tel(list.get(i).getFactory_tel());
                business.setTotal_quantity(list.get(i).getTotal_quantity());
                List<ProductInfo> childList = new ArrayList<ProductInfo>();
                for (int j = 0; j < list.get(i).getList().size(); j++) {
                    ProductInfo product = list.get(i).getList().get(j);
                    if (state[i][j]) {
                        childList.add(product);
                    }
                }
                business.setList(childList);
                childs.add(business);
            }
            // Businesses with no checked product are dropped; i-- re-examines the index that the
            // removal shifted down.
            for (int i = 0; i < childs.size(); i++) {
                // 判断数据是否为0
                if (childs.get(i).getList().size() < 1) {
                    childs.remove(i);
                    i--;
                }
            }
            if (childs.size() < 1) {
                ToastUtil.show(getActivity(), "请选择需要结帐的产品");
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("order", (Serializable) childs);
                // isCart 1 tells ApplyOrderActivity the order comes from the cart; the result
                // comes back to onActivityResult under 0x101.
                intent.putExtra("isCart", 1);
                intent.setClass(getActivity(), ApplyOrderActivity.class);
                startActivityForResult(intent, 0x101);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Only the pull-from-start header triggers a reload, matching the PULL_FROM_START mode set
        // in initView.
        if (listView.isHeaderShown()) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        // The tap is consumed here (returns true), so the row's checkbox is toggled by hand and
        // its new value copied into state.
        checkBox.toggle();
        state[groupPosition][childPosition] = checkBox.isChecked();
        // 判断是否全部为TRUE
        if (!group[groupPosition]) {
            int num = 0;
            for (int i = 0; i < state[groupPosition].length; i++) {
                if (state[groupPosition][i]) {
                    num++;
                }
            }
            if (num == state[groupPosition].length) {
                group[groupPosition] = true;
            }
        } else {
            group[groupPosition] = false;
        }
        setNum();
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        // Toggling a group header sets that group and all its children to the header box's new
        // value; returning true also stops the group from collapsing.
        checkBox.toggle();
        group[groupPosition] = checkBox.isChecked();
        boolean[] child = state[groupPosition];
        for (int i = 0; i < child.length; i++) {
            state[groupPosition][i] = checkBox.isChecked();
        }
        setNum();
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * 提示框，点击重新加载
     */
    @OnClick(R.id.tip)
    public void tipClick(View view) {
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 fetches the cart, message 2 stores delete parameters from obj and hands
            // off to 4, 4 posts the delete, and 5 reads "group:child" from obj and the new
            // quantity from arg1.
            switch (msg.what) {
                case 0x01:
                    // 获取采购单信息
                    if (CommonUtil.isEmpty(SharedPreferencesUtils.getInstance("Setting").getParam(getActivity(), "app_id", "").toString())) {
                        ToastUtil.show(getActivity(), "获取失败");
                        listView.onRefreshComplete();
                    } else {
                        LoadingDialog.shwoLoading(getActivity(), null);
                        GetDataHelper.getData(PurchaseOrderFragment.this, 0x0307, true, PRODUCTCART + SharedPreferencesUtils.getInstance("Setting")
                                .getParam(getActivity(), "app_id", "").toString()
                                + "?" + shop_id, PurchaseOrderFragment.this);
                    }
                    break;
                case 0x02:
                    // 提交删除参数
                    map = (Map<String, String>) msg.obj;
                    if (CommonUtil.isEmpty(SharedPreferencesUtils.getInstance("Setting").getParam(getActivity(), "app_id", "").toString())) {
                        ToastUtil.show(getActivity(), "提交失败");
                    } else {
                        LoadingDialog.shwoLoading(getActivity(), "正在提交...");
                        handler.sendEmptyMessage(0x04);
                    }
                    break;
                case 4:
                    GetDataHelper.getData(PurchaseOrderFragment.this, 0x100, true,
                            DELETECART + SharedPreferencesUtils.getInstance("Setting").getParam(getActivity(), "app_id", "")
                                    .toString(), map, PurchaseOrderFragment.this);
                    break;
                case 0x05:
                    LoadingDialog.shwoLoading(getActivity(), "正在提交...");
                    update = msg.obj.toString();
                    // This local map shadows the field, so a quantity update does not overwrite
                    // pending delete parameters.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cart_id", list.get(Integer.parseInt(update.split(":")[0])).getList().get(Integer.parseInt(update.split(":")[1]))
                            .getCart_id());
                    map.put("wholesale_id", list.get(Integer.parseInt(update.split(":")[0])).getList()
                            .get(Integer.parseInt(update.split(":")[1])).getWholesale());
                    num = msg.arg1;
                    map.put("quantity", num + "");
                    map.put("shop_id", shop_id.replaceFirst("^shop_id=", ""));
                    GetDataHelper.getData(PurchaseOrderFragment.this, 0x308, true,
                            UPDATECART + SharedPreferencesUtils.getInstance("Setting").getParam(getActivity(), "app_id", "")
                                    .toString(), map, PurchaseOrderFragment.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDataSuccess(int type, int isNetwork, Object object) {
        // Completed for every reply type, though only a load starts the pull-to-refresh animation.
        listView.onRefreshComplete();
        switch (type) {
            case 0x307:
                // A non-List reply is treated as an empty cart, and the object itself is shown as
                // a toast message.
                if (object instanceof List) {
                    list.clear();
                    list.addAll((List<BusinessInfo>) object);
                    if (list.size() > 0) {
                        total_price.setText("￥ 0.00");
                        checkBox.setChecked(false);
                        // Reattaching the adapter forces a full redraw, and initData then rebuilds
                        // the selection arrays to the new shape, with every box unchecked and the
                        // total reset to 0.00.
                        listView.getRefreshableView().setAdapter(adapter);
                        success.setVisibility(View.VISIBLE);
                        tip.setVisibility(View.GONE);
                    } else {
                        success.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);
                        tip_message.setText("暂无数据\n点击屏幕重新加载");
                    }
                    initData();
                } else {
                    success.setVisibility(View.GONE);
                    tip.setVisibility(View.VISIBLE);
                    tip_message.setText("采购单空空如也\n快去采购吧");
                    ToastUtil.show(getActivity(), object);
                }
                LoadingDialog.closeLoading();
                break;
            case 0x100:
                if (object instanceof Post) {
                    // The Post value is compared with each product's cart id, and matching
                    // products are removed locally instead of reloading the whole cart.
                    updateView(((Post) object).getValue());
                    ToastUtil.show(getActivity(), "删除采购单成功");
                    LoadingDialog.closeLoading();
                } else {
                    LoadingDialog.closeLoading();
                    ToastUtil.show(getActivity(), "删除失败,请稍后再试");
                }
                break;
            case 0x308:
                if (object instanceof UpdateCart) {
                    // Applies the confirmed quantity locally: e.g. amount "100", old quantity 2,
                    // new 5, price 10 gives 100 + (5 − 2) × 10 = 130, stored as "130.0", before
                    // the new quantity is written back.
                    BusinessInfo updatainfo = list.get(Integer.parseInt(update.split(":")[0]));
                    ProductInfo newinfo = updatainfo.getList().get(Integer.parseInt(update.split(":")[1]));
                    double newamount = Double.parseDouble(updatainfo.getAmount());
                    newamount = newamount + (num - Integer.parseInt(newinfo.getProduct_num())) * Double.parseDouble(newinfo.getProduct_price());
                    updatainfo.setAmount(newamount + "");
                    newinfo.setProduct_num(num + "");
                    // The business is removed and reinserted at the same index, so list order and
                    // the state indices remain aligned.
                    list.remove(Integer.parseInt(update.split(":")[0]));
                    list.add(Integer.parseInt(update.split(":")[0]), updatainfo);
                    setNum();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getActivity(), object.toString());
                }
                LoadingDialog.closeLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataError(int type, String error) {
        // Only a failed cart load (0x0307) switches to the tap-to-reload tip; failed deletes or
        // updates leave the list as it was and only show a toast.
        if (type == 0x0307) {
            success.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            tip_message.setText("点击屏幕，重新加载 …");
        }
        listView.onRefreshComplete();
        LoadingDialog.closeLoading();
        ToastUtil.show(getActivity(), "连接服务器失败，请检查网络连接");

    }
}
