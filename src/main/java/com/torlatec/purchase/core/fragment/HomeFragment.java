/*
 * Drives the home screen, where a chain of network requests fills a banner pager, a category grid,
 * a recommended-product grid, a "may like" grid and a hot-search list. Every request and timed UI
 * step goes through one Handler by message code, and each response arrives in onDataSuccess or
 * onDataFailure keyed by action number, which decides the next message to send. At startup the
 * banner loads first, then the categories, then either the cart count (when a shop id exists) or
 * the update check. Recommended products load only on first reaching the bottom of the scroll
 * view, and their arrival triggers the may-like request. The cart count is kept as a string in
 * preferences under User/cart_num and mirrored into MainActivity's badge.
 */
package com.torlatec.purchase.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.BannerAdapter;
import com.torlatec.purchase.adapter.LikeProductAdapter;
import com.torlatec.purchase.adapter.RecommendProductAdapter;
import com.torlatec.purchase.adapter.SortAdapter;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.BrandActivity;
import com.torlatec.purchase.core.activity.ChatActivity;
import com.torlatec.purchase.core.activity.CollectProductActivity;
import com.torlatec.purchase.core.activity.CompanyActivity;
import com.torlatec.purchase.core.activity.FeedbackActivity;
import com.torlatec.purchase.core.activity.MainActivity;
import com.torlatec.purchase.core.activity.OrderActivity;
import com.torlatec.purchase.core.activity.ProductActivity;
import com.torlatec.purchase.core.activity.ProductDetailedActivity;
import com.torlatec.purchase.core.activity.SearchActivity;
import com.torlatec.purchase.custom.GridViewForScrollView;
import com.torlatec.purchase.custom.ListViewForScrollView;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.MyScrollView;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.custom.indicator.CirclePageIndicator;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Banner;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.Product;
import com.torlatec.purchase.model.RecommendProduct;
import com.torlatec.purchase.model.Sort;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.update.UpdateHelper;
import com.torlatec.purchase.update.UpdateInfo;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;
import com.torlatec.purchase.utils.VersionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName:HomeFragment
 * 主界面Fragment
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseCallBack, MyScrollView.OnScrollChangedListener, View.OnClickListener {

    /**
     * Switches between content and an empty state; a category failure shows the empty state with a
     * network message, and a banner or category success shows the content again.
     */
    @ViewInject(R.id.baseLayout)
    StateLayout baseLayout;

    @ViewInject(R.id.linearLayout)
    LinearLayout linearLayout;//我可能喜欢整体布局

    @ViewInject(R.id.linearLayout2)
    LinearLayout linearLayout2;//热门搜索布局
    /**
     * Its bottom check in onScrollChanged starts the recommended-product load, and the top button
     * scrolls it back to 0.
     */
    @ViewInject(R.id.scrollView)
    MyScrollView scrollView;

    @ViewInject(R.id.search_linearLayout)
    LinearLayout search_linearLayout;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    @ViewInject(R.id.indicator)
    CirclePageIndicator indicator;

    /**
     * Label whose text openClick swaps each time the hot-search list is hidden or shown.
     */
    @ViewInject(R.id.open)
    TextView open;

    /**
     * Tap target that reveals the share/consult/feedback row; it is hidden while that row is shown
     * and restored by message 10.
     */
    @ViewInject(R.id.pop)
    ImageView pop;

    @ViewInject(R.id.button)
    LinearLayout button;//分享、咨询、反馈布局

    /**
     * Shows hot-search product names; row n matches products.get(n), so a click can find the
     * product id.
     */
    @ViewInject(R.id.listView)
    ListViewForScrollView listView;

    @ViewInject(R.id.gridView)
    GridViewForScrollView gridView;

    /**
     * Recommended grid; its id is also written into buy-button tags and compared in message 7 to
     * pick the source list.
     */
    @ViewInject(R.id.gridView2)
    GridViewForScrollView gridView2;

    @ViewInject(R.id.gridView3)
    GridViewForScrollView gridView3;

    /**
     * Names only, filled in the same order as products so that indexes line up.
     */
    private List<String> list2;

    private ArrayAdapter<String> adapter2;

    private List<Banner> pagerList;

    private BannerAdapter pagerAdapter;

    private RecommendProductAdapter adapter;

    private List<RecommendProduct> productList;

    private LikeProductAdapter adapter3;

    private List<RecommendProduct> list3;

    private List<Sort> list;

    private SortAdapter gridAdapter;

    /**
     * Full hot-search products behind list2, used only for their ids on click.
     */
    private List<Product> products;
    /**
     * Read once in initData; when empty, the cart-count request is skipped after categories and
     * the may-like URL leaves out shop_id.
     */
    private String shop_id;
    /**
     * Read once in initData for the may-like URL; the cart requests read app_id from preferences
     * again each time.
     */
    private String app_id;
    /**
     * Set by message 7 from the product being added and read when its add-to-cart success (273)
     * arrives, so it always holds the quantity of the latest add request.
     */
    private String min_num;


    public final String BANNER = "http://api.shop.example/shop/banner";
    public final String PRODUCTCATEGORY = "http://api.shop.example/shop/product/category";
    public final String RECOMMENDPRODUCT = "http://api.shop.example/shop/recommended/product";
    /**
     * Base for the may-like query; message 9 appends the paging parameters and the optional shop
     * and app ids.
     */
    public final String LIKE = "http://api.shop.example/shop/like/product/";
    private final String UPDATE = "http://api.shop.example/purchaser/update";
    /**
     * CARTNUM and ADDCART share one base; message 5 appends app_id plus ?shop_id= for the count,
     * and message 7 appends app_id and posts a form map.
     */
    private final String CARTNUM = "http://api.shop.example/cart/";
    private final String ADDCART = "http://api.shop.example/cart/";

    /**
     * Banner autoplay counter; taken modulo the banner count, so it can keep growing without going
     * out of range.
     */
    private int i;
    /**
     * True while the hot-search list is shown; it starts true, matching the list's initial
     * visibility.
     */
    private boolean isOpen;
    /**
     * Guards the recommended-product load so that reaching the bottom again does not send another
     * request.
     */
    private boolean isLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Hands the inflated view to the base class's two-argument initData before the view is
        // returned.
        initData(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //购物车数量
        String cart_num = PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "").toString();
        // Shows the badge only for a positive count, capped as 99+ above 99; an empty value skips
        // the badge, and the value must be numeric for parseInt.
        if (!TextUtils.isEmpty(cart_num) && Integer.parseInt(cart_num) > 0) {
            ((MainActivity) getActivity()).badge.show();
            ((MainActivity) getActivity()).badge.setText(Integer.parseInt(cart_num) > 99 ? "99+" : cart_num);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the banner autoplay loop, which would otherwise keep re-posting itself and moving
        // the pager after the view is gone.
        handler.removeMessages(4);
        super.onDestroyView();
    }

    @Override
    public void initData() {
        shop_id = UserHelper.init(getActivity()).getUserInfo().getShop_id();
        app_id = PreferencesHelper.getInstance(getActivity()).getParam("User", "app_id", "").toString();
        i = 0;
        isOpen = true;
        isLoad = false;

        /*ViewPager*/
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Pager height comes from ScreenHelper scaling the length 154 to this screen.
        params.height = ScreenHelper.init(getActivity()).getBestLength(154);
        pagerList = new ArrayList<Banner>();
        pagerAdapter = new BannerAdapter(getActivity());
        // Each adapter holds the same list instance that the responses later clear, refill and
        // notify on, so these lists must never be reassigned.
        pagerAdapter.setList(pagerList);
        viewPager.setAdapter(pagerAdapter);
        indicator.setVisibility(View.VISIBLE);
        indicator.setFillColor(getResources().getColor(R.color.black));
        indicator.setViewPager(viewPager);

        /*热门搜索*/
        products = new ArrayList<Product>();
        list2 = new ArrayList<String>();
        adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.item_text, R.id.text, list2);
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(this);

        /*商品类目*/
        list = new ArrayList<Sort>();
        gridAdapter = new SortAdapter(getActivity(), gridView);
        gridAdapter.setList(list);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        /*推荐商品*/
        productList = new ArrayList<RecommendProduct>();
        // Passing the fragment lets the buy buttons inside grid items report to onClick; the same
        // is done for the may-like grid.
        adapter = new RecommendProductAdapter(getActivity(), gridView2, this);
        adapter.setList(productList);
        gridView2.setAdapter(adapter);
        gridView2.setOnItemClickListener(this);

        /*我可能喜欢*/
        list3 = new ArrayList<RecommendProduct>();
        adapter3 = new LikeProductAdapter(getActivity(), gridView3, this);
        adapter3.setList(list3);
        gridView3.setAdapter(adapter3);
        gridView3.setOnItemClickListener(this);

        // Starts the load chain with the banner request; each later request is sent from a
        // response handler.
        handler.sendEmptyMessage(1);
        // Gives the search row child focus in the scroll view so the view scrolls to show it.
        scrollView.requestChildFocus(search_linearLayout, null);
        scrollView.setOnScrollListener(this);
    }

    @OnClick(R.id.operate)
    public void operateClick(View view) {
        if (CommonHelper.with().isLogin(getActivity())) {
            ActivityHelper.init(getActivity()).startActivity(ChatActivity.class);
        }
    }

    @OnClick(R.id.search)
    public void searchClick(View view) {
        Bundle bundle = new Bundle();
        // SearchActivity reads these extras: a hint text, a type of "2" and an is_back flag of
        // "1".
        bundle.putString("tip", "按关键字搜索产品");
        bundle.putString("type", "2");
        bundle.putString("is_back", "1");
        ActivityHelper.init(getActivity()).startActivity(SearchActivity.class, bundle);
    }

    @OnClick({R.id.company, R.id.brand, R.id.collection, R.id.order, R.id.more_sort})
    public void functionOnClick(View view) {
        switch (view.getId()) {
            case R.id.company:
                ActivityHelper.init(getActivity()).startActivity(CompanyActivity.class);
                break;
            case R.id.brand:
                ActivityHelper.init(getActivity()).startActivity(BrandActivity.class);
                break;
            case R.id.collection:
                if (CommonHelper.with().isLogin(getActivity())) {
                    ActivityHelper.init(getActivity()).startActivity(CollectProductActivity.class);
                }
                break;
            case R.id.order:
                if (CommonHelper.with().isLogin(getActivity())) {
                    Intent intent = new Intent();
                    // SINGLE_TOP reuses an OrderActivity already on top, and status 0 is passed to
                    // it as the order filter.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("status", 0);
                    intent.setClass(getActivity(), OrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.more_sort:
                ((MainActivity) getActivity()).tab_rb_2.setChecked(true);
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.pop)
    public void popClick(View view) {
        pop.setVisibility(View.INVISIBLE);
        button.setVisibility(View.VISIBLE);
        //设置动画效果，显示并开始播放
        button.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_in_anim);
        button.startAnimation(animation);
        // Removing the pending hide first means a repeated tap restarts the 2-second countdown
        // rather than adding a second hide.
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 2 * 1000);
    }

    @OnClick(R.id.top)
    public void topClick(View view) {
        scrollView.smoothScrollTo(0, 0);
    }

    @OnClick(R.id.feedback)
    public void feedbackClick(View view) {
        ActivityHelper.init(getActivity()).startActivity(FeedbackActivity.class);
    }

    @OnClick(R.id.refresh)
    public void refreshClick(View view) {
        // Reloads only the may-like list; the loading dialog stays up until that response or
        // failure calls closeLoading.
        handler.removeMessages(9);
        handler.sendEmptyMessage(9);
        LoadingDialog.shwoLoading(getActivity(), null);
    }

    @OnClick(R.id.open)
    public void openClick(View view) {
        // When shown, hide the list; when hidden, show it; the flag then flips to match.
        if (isOpen) {
            open.setText("展开");
            listView.setVisibility(View.GONE);
        } else {
            open.setText("收起");
            listView.setVisibility(View.VISIBLE);
        }
        isOpen = !isOpen;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The first time the bottom is reached after initData, message 6 loads the recommended
        // products; isLoad stays true, so later scrolling sends nothing.
        if (scrollView.isAtBottom() && !isLoad) {
            isLoad = true;
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The parent id picks the list; position indexes the same list that the clicked adapter
        // displays.
        switch (parent.getId()) {
            case R.id.listView:
                bundle.putString("product_id", products.get(position).getProduct_id());
                ActivityHelper.init(getActivity()).startActivity(ProductDetailedActivity.class, bundle);
                break;
            case R.id.gridView:
                bundle.putString("category_id", list.get(position).getSort_id());
                ActivityHelper.init(getActivity()).startActivity(ProductActivity.class, bundle);
                break;
            case R.id.gridView2:
                //推荐商品点击
                bundle.putString("product_id", productList.get(position).getProduct_id());
                ActivityHelper.init(getActivity()).startActivity(ProductDetailedActivity.class, bundle);
                break;

            case R.id.gridView3:
                bundle.putString("product_id", list3.get(position).getProduct_id());
                ActivityHelper.init(getActivity()).startActivity(ProductDetailedActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // Adding to the cart needs a login, so a toast is shown instead when logged out.
                if (!CommonHelper.with().isLogin(getActivity())) {
                    ToastUtil.show(getActivity(), "请先登录");
                    return;
                }
                // The tag must be "position:listViewId", which message 7 splits; a pending add
                // still queued is dropped in favour of this one.
                handler.removeMessages(7);
                Message msg = handler.obtainMessage(7);
                msg.obj = v.getTag();
                handler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // Every response closes the loading dialog, whichever request opened it.
        LoadingDialog.closeLoading();
        switch (action) {
            case 263:
                //Banner
                if (object instanceof List<?>) {
                    pagerList.clear();
                    baseLayout.showContent();
                    pagerList.addAll((List<Banner>) object);
                    // Autoplay starts only with two or more banners, and the first switch happens
                    // 3 seconds later; with one or none the indicator is hidden.
                    if (pagerList.size() > 1) {
                        handler.removeMessages(4);
                        handler.sendEmptyMessageDelayed(4, 3 * 1000);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        indicator.setVisibility(View.GONE);
                    }
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                // The category request follows whether or not the banner result was a list.
                handler.sendEmptyMessage(2);
                break;

            case 264:
                //商品分类
                if (object instanceof List<?>) {
                    list.clear();
                    baseLayout.showContent();
                    list.addAll((List<Sort>) object);
                    gridAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                // With a shop id, the cart count is fetched next and its response runs the update
                // check; without one, the update check runs here, and only if the Setting/UPDATE
                // preference is true.
                if (!TextUtils.isEmpty(shop_id)) {
                    handler.sendEmptyMessage(5);
                    LoadingDialog.shwoLoading(getActivity(), null);
                } else {
                    //商品分类后检查更新
                    if ((Boolean) PreferencesHelper.getInstance(getActivity()).getParam("Setting", "UPDATE", false)) {
                        handler.sendEmptyMessage(3);
                        LoadingDialog.shwoLoading(getActivity(), null);
                    }
                }
                break;

            case 785:
                //热门搜索
                if (object instanceof List) {
                    list2.clear();
                    products.clear();
                    products.addAll((List<Product>) object);
                    for (int i = 0; i < products.size(); i++) {
                        list2.add(products.get(i).getProduct_name());
                    }
                    if (list2.size() > 0) {
                        linearLayout2.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        adapter2.notifyDataSetChanged();
                    } else {
                        linearLayout2.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                // After hot search, the category request is sent.
                handler.sendEmptyMessage(2);
                break;

            case 786:
                //我可能喜欢
                if (object instanceof List) {
                    list3.clear();
                    list3.addAll((List<RecommendProduct>) object);
                    // The whole may-like section is hidden when the list is empty.
                    if (list3.size() > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        adapter3.notifyDataSetChanged();
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                break;

            case 272:
                //推荐产品
                if (object instanceof List<?>) {
                    productList.clear();
                    productList.addAll((List<RecommendProduct>) object);
                    adapter.notifyDataSetChanged();
                    // Recommended products chain into the may-like request; a non-list result
                    // shows a toast and stops here.
                    handler.sendEmptyMessage(9);
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                break;

            case 1:
                //购物车
                if (object instanceof Post) {
                    // The server's count replaces the cached one before the badge is updated.
                    String cart_num = ((Post) object).getValue();
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", cart_num);
                    if (!TextUtils.isEmpty(cart_num) && Integer.parseInt(cart_num) > 0) {
                        ((MainActivity) getActivity()).badge.show();
                        ((MainActivity) getActivity()).badge.setText(Integer.parseInt(cart_num) > 99 ? "99+" : cart_num);
                    }
                }
                //检查更新
                if ((Boolean) PreferencesHelper.getInstance(getActivity()).getParam("Setting", "UPDATE", false)) {
                    handler.sendEmptyMessage(3);
                }
                break;

            case 278:
                //更新
                if (object instanceof UpdateInfo) {
                    // The update starts only when VersionUtil reports that the server version
                    // needs it.
                    if (VersionUtil.checkVersion(getActivity(), ((UpdateInfo) object).getVersion())) {
                        UpdateHelper.init(getActivity()).update((UpdateInfo) object);
                    }
                }
                break;

            case 273:
                //加入购物车
                if (object instanceof UpdateCart) {
                    // The server's count is not used; the cached count is raised by min_num, e.g.
                    // a cached "5" plus min_num "10" stores "15", and an empty cached value counts
                    // as 0.
                    String cached_num = PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "0").toString();
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", new StringBuilder(String.valueOf((Integer.parseInt(min_num) + Integer.parseInt(TextUtils.isEmpty(cached_num) ? "0" : cached_num)))).toString());
                    String cart_num = PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "").toString();
                    if (!TextUtils.isEmpty(cart_num) && Integer.parseInt(cart_num) > 0) {
                        ((MainActivity) getActivity()).badge.show();
                        ((MainActivity) getActivity()).badge.setText(Integer.parseInt(cart_num) > 99 ? "99+" : cart_num);
                    }
                    ToastUtil.show(getActivity(), "加入购物车成功");
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        LoadingDialog.closeLoading();
        switch (action) {
            case 263:
                //Banner
            {
                // A banner failure still moves on to the category request so the chain continues.
                handler.sendEmptyMessage(2);
            }
            break;

            case 264:
                // A category failure ends the startup chain: neither the cart count nor the update
                // check is sent.
                baseLayout.showEmpty("连接服务器失败，请检查网络连接");
                ToastUtil.show(getActivity(), getResources().getString(R.string.error_tip));
                break;

            case 1:
                // If the cart count fails, the update check still runs when enabled.
                if ((Boolean) PreferencesHelper.getInstance(getActivity()).getParam("Setting", "UPDATE", false)) {
                    handler.sendEmptyMessage(3);
                }
                break;

        }
    }


    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the fragment; every request and timed UI step passes through it by message code.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //banner
                    RequestHelper.init().executeRequest(HomeFragment.this, 263, BANNER, HomeFragment.this);
                    break;

                case 2:
                    //商品分类
                    RequestHelper.init().executeRequest(HomeFragment.this, 264, PRODUCTCATEGORY, HomeFragment.this);
                    break;

                case 3:
                    //检查更新
                    RequestHelper.init().executeRequest(HomeFragment.this, 8, 278, UPDATE, HomeFragment.this);
                    break;

                case 4:
                    // Shows banner i mod size, then re-posts itself every 3 seconds; with 3
                    // banners, i = 0,1,2,3 shows pages 0,1,2,0.
                    if (pagerList.size() > 0) {
                        viewPager.setCurrentItem(i % pagerList.size());
                        i++;
                        handler.removeMessages(4);
                        handler.sendEmptyMessageDelayed(4, 3 * 1000);
                    }
                    break;

                case 5:
                    //购物车
                    RequestHelper.init().executeRequest(HomeFragment.this, 1, CARTNUM + PreferencesHelper.getInstance(getActivity()).getParam("User", "app_id", "").toString() + "?shop_id=" + shop_id, HomeFragment.this);
                    break;

                case 6:
                    //推荐产品
                    RequestHelper.init().executeRequest(HomeFragment.this, 272, RECOMMENDPRODUCT, HomeFragment.this);
                    LoadingDialog.shwoLoading(getActivity(), null);
                    break;

                case 7:
                    //添加购物车
                    Map<String, String> map = new HashMap<String, String>();
                    // For the tag "3:<gridView2 id>", position is 3 and the item comes from
                    // productList; any other id reads list3.
                    int position = Integer.parseInt(msg.obj.toString().split(":")[0]);
                    if (Integer.parseInt(msg.obj.toString().split(":")[1]) == R.id.gridView2) {
                        min_num = productList.get(position).getMin_num();
                        map.put("factory_id", productList.get(position).getFactory_id());
                        map.put("product_id", productList.get(position).getProduct_id());
                        map.put("wholesale_id", productList.get(position).getWholesale_id());
                        // The minimum order quantity is sent as the amount and kept in min_num for
                        // the success handler.
                        map.put("quantity", min_num);
                    } else {
                        min_num = list3.get(position).getMin_num();
                        map.put("factory_id", list3.get(position).getFactory_id());
                        map.put("product_id", list3.get(position).getProduct_id());
                        map.put("wholesale_id", list3.get(position).getWholesale_id());
                        map.put("quantity", min_num);
                    }
                    map.put("shop_id", shop_id);
                    RequestHelper.init().executeRequest(HomeFragment.this, 8, 273, ADDCART + PreferencesHelper.getInstance(getActivity()).getParam("User", "app_id", ""), map, HomeFragment.this);
                    LoadingDialog.shwoLoading(getActivity(), null);
                    break;

                case 9:
                    //我可能喜欢
                    RequestHelper.init().executeRequest(HomeFragment.this, 786, LIKE + "?&limit=4&offset=0" + (TextUtils.isEmpty(shop_id) ? "" : "&shop_id=" + shop_id) + (TextUtils.isEmpty(app_id) ? "" : "&app_id=" + app_id), HomeFragment.this);
                    break;

                case 10:
                    // Plays the out-animation on the button row, then after 1 second swaps it back
                    // to the pop icon.
                    button.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_out_anim);
                    button.startAnimation(animation);

                    pop.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pop.setVisibility(View.VISIBLE);
                            button.setVisibility(View.INVISIBLE);
                        }
                    }, 1 * 1000);

                    break;

                default:
                    break;
            }
        }

    };

}
