/*
 * Shows the shopping cart as merchant groups (CartBean), each holding products (CartProductBean),
 * and turns taps into requests on CartPresenter. Selection, deletion and quantity changes go to
 * the presenter, and the local list changes only when onDataSuccess reports back. A list result
 * replaces the list in place, a PostBean result under action 256 asks for the cart again, and a
 * quantity update patches the one product at groupPosition/childPosition. onClick writes those two
 * fields and curr_num, and onDataSuccess reads them later, so they carry state across the
 * asynchronous round trip. After each reload or update, getCartNum stores the item count in
 * preferences and getTotal recomputes the sum of selected products and the select-all flag.
 */
package com.torlatec.purchase.core.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CartAdapter;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.bean.CartBean;
import com.torlatec.purchase.bean.CartProductBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.UpdateCartBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.CartPresenter;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.SubmitOrderActivity;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * @className CartFragment
 * @description 购物车页
 */

@RequiresPresenter(CartPresenter.class)
public class CartFragment extends BaseFragment<CartPresenter> implements View.OnClickListener, MultiStateView.OnStatusListener {
    @Bind(R.id.options_text)
    TextView options_text;// 编辑
    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;// 购物车列表
    @Bind(R.id.choice_image)
    ImageView choice_image;// 全选
    @Bind(R.id.total)
    TextView total;// 合计

    /**
     * This single list instance is shared with the adapter and refreshed in place with
     * clear/addAll, so the adapter always reads the same object.
     */
    private List<CartBean> list;// 购物车列表
    private CartAdapter adapter;// 购物车列表适配器
    /**
     * groupPosition and childPosition remember the last tapped product so that the quantity-update
     * reply (304) can patch it; a second tap before the reply overwrites them.
     */
    private int groupPosition;// 商家点击位置
    private int childPosition;// 产品点击位置
    /**
     * Holds the quantity sent in the last update request; onDataSuccess uses it as the product's
     * new quantity.
     */
    private int curr_num;// 数量
    /**
     * Edit mode: true shows delete controls and sets the options label to 完成, false sets it to 编辑.
     */
    private boolean is_delete;// 是否显示删除

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The inherited factory is captured before setPresenterFactory replaces it, so the wrapper
        // delegates to the original factory and not to itself; each presenter it creates is
        // returned already holding this fragment as its view.
        final PresenterFactory<CartPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<CartPresenter>() {
            @Override
            public CartPresenter createPresenter() {
                CartPresenter presenter = superFactory.createPresenter();
                presenter.takeView(CartFragment.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        // Registers this fragment so the state layout calls setOnErrorClick on retry.
        stateLayout.setOnStatusListener(this);
        is_delete = false;// 是否显示删除
        total.setText("￥ 0.00");// 合计
        // The tag must start as a Boolean because choiceClick and getTotal cast getTag() to
        // boolean, and that cast throws on null.
        choice_image.setTag(false);// 初始化全选为否
        list = new ArrayList<>();// 列表
        adapter = new CartAdapter(getActivity());// 购物车列表适配器
        // The adapter holds the same list object, so later clear/addAll calls on list are what it
        // shows after notifyDataSetChanged.
        adapter.setList(list);// 列表
        // Row clicks from the adapter land in onClick below, with the view tag carrying the
        // position.
        adapter.setListener(this);// 设置点击监听
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A pull only asks for the cart; the reply is handled in onDataSuccess under action 263,
        // which ends the refresh.
        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getPresenter().requestCart();
            }
        });
    }

    @Override
    public void loadData() {
        builder.setTitle("购物车").build();
        // The label follows is_delete so it matches the mode the adapter was last given.
        if (is_delete) options_text.setText("完成");// 显示
        else options_text.setText("编辑");// 显示
        refreshView.autoRefresh();
    }

    /**
     * 计算购物车中商品数量
     */
    public void getCartNum() {
        // Sums product_num over every product of every merchant, selected or not; for example,
        // merchants with quantities {2,3} and {5} give 10. The count is stored as a string under
        // User/cart_num, then MainActivity.setCart is called, so the host activity must be a
        // MainActivity. A non-numeric quantity throws NumberFormatException.
        int cart_num = 0;// 购物车中商品数量
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                cart_num = cart_num + Integer.parseInt(list.get(i).getList().get(j).getProduct_num());// 数量合计
            }
        }
        PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", "" + cart_num);// 购物车中数量
        ((MainActivity) getActivity()).setCart();// 更新购物车数据
    }

    /**
     * 计算合计价格
     */
    public void getTotal() {
        // Select-all starts as true and is set to false at any unselected product, so the box ends
        // up ticked only when every product has is_selected "1". The amount sums price × quantity
        // of selected products only: for example, 2 × 12.50 plus 1 × 3.00 gives 28.00 before
        // formatDigital.
        double amount = 0;// 合计
        choice_image.setTag(true);// 初始化全选为是
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                if ("1".equals(list.get(i).getList().get(j).getIs_selected())) {// 选中状态
                    // The quantity is parsed as an int and widened to double, so the
                    // multiplication below is done in floating point.
                    double num = Integer.parseInt(list.get(i).getList().get(j).getProduct_num());// 数量
                    amount = amount + Double.parseDouble(list.get(i).getList().get(j).getProduct_price()) * num;// 数量*单价=商品金额
                } else choice_image.setTag(false);// 有未选中产品，全选为否
            }
        }
        choice_image.setSelected((boolean) choice_image.getTag());// 全选状态
        total.setText("￥ " + CommonHelper.with().formatDigital(amount));// 合计
    }

    /**
     * 编辑|完成
     */
    @OnClick(R.id.options)
    void optionsClick() {
        // Only the UI mode changes and nothing is sent to the presenter; the adapter redraws every
        // row to show or hide the delete controls.
        is_delete = !is_delete;// 显示删除
        if (is_delete) options_text.setText("完成");// 显示
        else options_text.setText("编辑");// 显示
        adapter.setIs_delete(is_delete);// 显示删除
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选|取消全选
     */
    @OnClick(R.id.choice)
    void choiceClick() {
        // With an empty list the tap does nothing and the select-all flag stays as it was.
        if (list.size() >= 1) {// 有数据
            // The box flips at once, before any reply; getTotal sets it again from the products'
            // is_selected values the next time it runs.
            choice_image.setTag(!(boolean) choice_image.getTag());// 取反
            choice_image.setSelected((boolean) choice_image.getTag());// 设置状态
            Map<String, String> map = new HashMap<>();// 参数
            // Collects the ids of every product across all merchants, each followed by a comma;
            // for example, ids 7 and 9 give "7,9," with a trailing comma.
            StringBuffer buffer = new StringBuffer();// 缓存
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getList().size(); j++) {
                    buffer.append(list.get(i).getList().get(j).getCart_id() + ",");// 添加购物车ID
                }
            }
            map.put("cart_ids", buffer.toString());// 购物车ID，多个逗号分隔
            // The new flag is sent for all ids, so every product is asked to take the same state;
            // unlike onClick, no progress dialog is opened here.
            map.put("is_selected", (boolean) choice_image.getTag() ? "1" : "0");// 是否选中，1是0否
            getPresenter().requestSelectCart(map);// 勾选，反选购物车商品
        }
    }

    /**
     * 结算
     */
    @OnClick(R.id.calculate)
    void calculateClick() {
        // An empty shop_id is treated as not logged in. Login opens for a result with request code
        // 257, which onActivityResult uses to reload the cart.
        if (TextUtils.isEmpty(UserHelper.init(getActivity()).getUserInfoBean().getShop_id())) {// 未登录
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 257);
        } else {
            // Copies each merchant's header fields into a new CartBean that holds only its chosen
            // products. The original list keeps all its entries, while the product beans
            // themselves are shared between the two lists, not copied.
            List<CartBean> businessList = new ArrayList<>();
            businessList.clear();
            for (int i = 0; i < list.size(); i++) {
                CartBean cartBean = new CartBean();
                cartBean.setAmount(list.get(i).getAmount());//商家合计
                cartBean.setFactory_id(list.get(i).getFactory_id());
                cartBean.setFactory_name(list.get(i).getFactory_name());
                cartBean.setFactory_tel(list.get(i).getFactory_tel());
                cartBean.setTotal_quantity(list.get(i).getTotal_quantity());//数量合计

                List<CartProductBean> productList = new ArrayList<>();
                for (int j = 0; j < list.get(i).getList().size(); j++) {
                    CartProductBean cartProduct = list.get(i).getList().get(j);
                    // Here any is_selected value other than "0" is kept.
                    if (!"0".equals(cartProduct.getIs_selected())){//选中状态
                        productList.add(cartProduct);
                    }
                }
                cartBean.setList(productList);
                businessList.add(cartBean);
            }

            // Drops merchants with no chosen products. The i-- steps back because remove shifts
            // the next element into index i, which would otherwise be skipped.
            for (int i = 0; i < businessList.size(); i++) {
                if (businessList.get(i).getList().size()<1){
                    businessList.remove(i);
                    i--;
                }
            }

            if (businessList.size() < 1) {// 未选择产品
                ToastUtil.show(getActivity(), "请选择需要结帐的产品");
            } else {// 跳转结算页
                // First resets cart_num from the whole list, then subtracts each checked-out
                // merchant's quantity; for example, a total of 10 with chosen quantities 3 and 2
                // leaves 5 stored.
                getCartNum();// 按购物车列表重置数量
                for (int i = 0; i < businessList.size(); i++) {
                    int cart_num = 0;// 购物车中商品数量
                    for (int j = 0; j < businessList.get(i).getList().size(); j++) {
                        cart_num = cart_num + Integer.parseInt(businessList.get(i).getList().get(j).getProduct_num());// 数量合计
                    }
                    // If the stored value fails to parse, the stack trace is printed, that
                    // merchant's subtraction is skipped and the loop goes on.
                    try {
                        PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", "" + (Integer.parseInt(PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "0").toString()) - cart_num));// 购物车中数量
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The filtered list goes to SubmitOrderActivity under "order"; the Serializable
                // cast works because businessList is an ArrayList.
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", (Serializable) businessList);// 结算列表
                ActivityHelper.init(getActivity()).startActivity(SubmitOrderActivity.class, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on adapter rows. The view tag carries the position: a plain group index
        // for choice_company, or "group:child" for product-level views, so "1:3" is the fourth
        // product of the second merchant.
        Map<String, String> map = new HashMap<>();
        // getTag is read before the try, so a view without a tag throws outside the catch below.
        String tag = v.getTag().toString();
        try {
            switch (v.getId()) {
                case R.id.choice_company:// 商家全选|取消全选
                    StringBuffer buffer = new StringBuffer();// 缓存
                    for (int i = 0; i < list.get(Integer.parseInt(tag)).getList().size(); i++) {
                        buffer.append(list.get(Integer.parseInt(tag)).getList().get(i).getCart_id() + ",");// 添加购物车ID
                    }
                    map.put("cart_ids", buffer.toString());// 购物车ID，多个逗号分隔
                    // The toggle direction follows the first product only: if it is "0" the whole
                    // merchant is selected, otherwise all of its products are deselected. A
                    // merchant with no products throws here and ends in the generic failure toast.
                    map.put("is_selected", "0".equals(list.get(Integer.parseInt(tag)).getList().get(0).getIs_selected()) ? "1" : "0");// 是否选中，1是0否
                    getPresenter().requestSelectCart(map);// 勾选，反选购物车商品
                    dialog.setContent("正在提交...");// 提示
                    dialog.show();
                    break;
                case R.id.choice_product:// 产品选择
                    groupPosition = Integer.parseInt(tag.split(":")[0]);
                    childPosition = Integer.parseInt(tag.split(":")[1]);
                    map.put("cart_ids", list.get(groupPosition).getList().get(childPosition).getCart_id());// 购物车ID，多个逗号分隔
                    map.put("is_selected", "0".equals(list.get(groupPosition).getList().get(childPosition).getIs_selected()) ? "1" : "0");// 是否选中，1是0否
                    getPresenter().requestSelectCart(map);// 勾选，反选购物车商品
                    dialog.setContent("正在提交...");// 提示
                    dialog.show();
                    break;
                case R.id.delete:// 删除
                    groupPosition = Integer.parseInt(tag.split(":")[0]);
                    childPosition = Integer.parseInt(tag.split(":")[1]);
                    map.put("cart_ids", list.get(groupPosition).getList().get(childPosition).getCart_id());// 购物车ID
                    getPresenter().requestDeleteCart(map);// 删除购物车商品
                    dialog.setContent("正在提交...");// 提示
                    dialog.show();
                    break;
                case R.id.subtract:// 减号
                    // Positions go into fields, not locals, because the quantity-update reply in
                    // onDataSuccess patches this product.
                    groupPosition = Integer.parseInt(tag.split(":")[0]);
                    childPosition = Integer.parseInt(tag.split(":")[1]);
                    curr_num = Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getProduct_num());// 当前采购数量
                    // Lowering is refused if the new quantity would fall below the minimum. With
                    // minimum 5 and quantity 5, 5 > 4 shows the toast; at quantity 6 the request
                    // goes out with 5.
                    if (Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getMinimum()) > curr_num - 1) {// 起批数量>采购-1
                        ToastUtil.show(getActivity(), "小于起批数量");// 起批数量
                    } else {
                        // curr_num holds the requested quantity until the 304 reply, which writes
                        // it into the product.
                        curr_num--;// 采购-1
                        map.put("cart_id", list.get(groupPosition).getList().get(childPosition).getCart_id());// 购物车ID
                        map.put("wholesale_id", list.get(groupPosition).getList().get(childPosition).getWholesale());// 阶梯ID
                        map.put("quantity", "" + curr_num);// 数量
                        getPresenter().updateCart(map);// 变更购物车商品
                        dialog.setContent("正在提交...");// 提示
                        dialog.show();
                    }
                    break;
                case R.id.plus:// 加号
                    groupPosition = Integer.parseInt(tag.split(":")[0]);
                    childPosition = Integer.parseInt(tag.split(":")[1]);
                    curr_num = Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getProduct_num());// 当前采购数量
                    // Raising is refused when stock is below the new quantity: with inventories 10
                    // and quantity 10, 10 < 11 shows the toast.
                    if (Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getInventories()) < curr_num + 1) {// 库存<采购+1
                        ToastUtil.show(getActivity(), "库存不足");// 提示
                    } else {
                        curr_num++;// 采购+1
                        map.put("cart_id", list.get(groupPosition).getList().get(childPosition).getCart_id());// 购物车ID
                        map.put("wholesale_id", list.get(groupPosition).getList().get(childPosition).getWholesale());// 阶梯ID
                        map.put("quantity", "" + curr_num);// 数量
                        getPresenter().updateCart(map);// 变更购物车商品
                        dialog.setContent("正在提交...");// 提示
                        dialog.show();
                    }
                    break;
                case R.id.num:// 输入数字
                    groupPosition = Integer.parseInt(tag.split(":")[0]);
                    childPosition = Integer.parseInt(tag.split(":")[1]);
                    // The positions are saved before the dialog opens because the callback runs
                    // later and reads the fields, not copies of them.
                    new MaterialDialog.Builder(getActivity())
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .input("请输入采购数量", "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    dialog.cancel();
                                    try {
                                        // The parse only validates the input; non-numbers and
                                        // values beyond int range stop here with a toast.
                                        Integer.parseInt(input.toString());// 判断输入类型
                                    } catch (Exception e) {
                                        ToastUtil.show(getActivity(), "输入错误,请重新输入");
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(input)) {
                                        // The minimum is checked first, then stock; the map used
                                        // below is the one created at the start of this onClick
                                        // call, still empty for this case.
                                        if (Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getMinimum()) > Integer.parseInt(input.toString())) {// 起批数量大于当前采购数量
                                            ToastUtil.show(getActivity(), "小于起批数量");// 起批数量
                                        } else if (Integer.parseInt(list.get(groupPosition).getList().get(childPosition).getInventories()) < Integer.parseInt(input.toString())) {// 库存小于当前采购数量
                                            ToastUtil.show(getActivity(), "库存不足");// 提示
                                        } else {
                                            try {
                                                curr_num = Integer.parseInt(input.toString());// 采购数量
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ToastUtil.show(getActivity(), "非法字符");
                                                return;
                                            }
                                            map.put("cart_id", list.get(groupPosition).getList().get(childPosition).getCart_id());// 购物车ID
                                            map.put("wholesale_id", list.get(groupPosition).getList().get(childPosition).getWholesale());// 阶梯ID
                                            // The quantity is sent as the raw input text, so "007"
                                            // is sent as typed while curr_num holds 7.
                                            map.put("quantity", input.toString());// 数量
                                            getPresenter().updateCart(map);// 变更购物车商品
                                            // CartFragment.this is needed because the callback
                                            // parameter named dialog hides the fragment's progress
                                            // dialog.
                                            CartFragment.this.dialog.setContent("正在提交...");// 提示
                                            CartFragment.this.dialog.show();
                                        }
                                    }
                                }
                            }).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Bad tags, non-numeric fields and out-of-range positions throw during parsing or
            // indexing, which comes before the presenter call in each case, and end here with a
            // generic toast.
            e.printStackTrace();
            ToastUtil.show(getActivity(), "操作失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login (RESULT_OK with request code 257) leaves edit mode and reloads
        // the cart; other results are ignored.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 257:// 登录
                    is_delete = false;// 是否显示删除
                    refreshView.autoRefresh();
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // Reply objects that are not the expected type are treated as messages and toasted.
        switch (action) {
            case 256:
                // A PostBean result triggers a full cart reload instead of a local edit.
                if (object instanceof PostBean) {// 成功，刷新购物车
                    getPresenter().requestCart();
                } else ToastUtil.show(getActivity(), object);
                break;
            case 263:// 购物车列表
                refreshView.finishRefresh();
                if (object instanceof List) {
                    // The contents are replaced in place so the adapter's reference stays valid;
                    // getCartNum runs even for an empty cart, so the stored count drops to 0.
                    list.clear();
                    list.addAll((List<CartBean>) object);
                    getCartNum();// 更新购物车数量
                    if (list.size()>0){
                        stateLayout.showContent();
                        getTotal();// 计算合计
                        if (is_delete) options_text.setText("完成");// 显示
                        else options_text.setText("编辑");// 显示
                        adapter.setIs_delete(is_delete);// 显示删除
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty cart leaves edit mode, blanks the options label and resets the
                        // total before showing the empty state.
                        is_delete = false;
                        options_text.setText("");
                        total.setText("￥ 0.00");// 合计
                        stateLayout.showEmpty();
                    }
                } else {
                    stateLayout.showError();
                    ToastUtil.show(getActivity(), object);
                }
                break;
            case 304:// 变更购物车商品
                if (object instanceof UpdateCartBean) {// 成功
                    CartBean cartBean = list.get(groupPosition);// 商家
                    CartProductBean cartProduct = cartBean.getList().get(childPosition);// 产品
                    // Adjusts the merchant subtotal by the difference: old amount + new quantity ×
                    // new price − old quantity × old price, for example 100 + 4 × 9 − 3 × 10 =
                    // 106. This must run before product_num and product_price are overwritten
                    // below.
                    cartBean.setAmount(CommonHelper.with().formatDigital(Double.parseDouble(cartBean.getAmount()) + curr_num * Double.parseDouble(((UpdateCartBean) object).getPrice()) - Integer.parseInt(cartProduct.getProduct_num()) * Double.parseDouble(cartProduct.getProduct_price())));// 商家合计 + 当前采购*单价 - 上次采购*单价
                    cartProduct.setProduct_num(curr_num + "");// 采购数量
                    // The tier id and unit price are taken from the reply, not kept from the old
                    // product.
                    cartProduct.setWholesale(((UpdateCartBean) object).getWholesale_id());// 阶梯ID
                    cartProduct.setProduct_price(((UpdateCartBean) object).getPrice());// 单价
                    // Remove followed by add at the same index puts the same bean back, so the
                    // list's order and size stay the same.
                    list.remove(groupPosition);
                    list.add(groupPosition, cartBean);
                    getCartNum();// 更新购物车数量
                    adapter.notifyDataSetChanged();
                    getTotal();// 计算合计
                } else ToastUtil.show(getActivity(), object.toString());// 提示异常
            default:
                break;
        }
        // Cancelled after every action, known or not, so a dialog opened in onClick closes
        // whatever the reply.
        dialog.cancel();
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Also ends any pull-to-refresh; only a failed cart list (263) switches the page to the
        // error state, from which setOnErrorClick retries.
        dialog.cancel();
        refreshView.finishRefresh();
        if (action == 263) stateLayout.showError();
        ToastUtil.show(getActivity(), getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry from the error state shows the progress dialog and restarts the refresh;
        // onDataSuccess or onDataFailure cancels the dialog.
        dialog.show();
        refreshView.autoRefresh();
    }
}
