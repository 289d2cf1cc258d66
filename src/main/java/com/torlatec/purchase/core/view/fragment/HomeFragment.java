/*
 * Drives the home screen: an auto-advancing banner pager, a category grid, a recommended-product
 * list, a replaceable liked-product list, and a pop-out shortcut panel. Replies arrive in
 * onDataSuccess keyed by action id, and each reply triggers the next request, so loading runs as a
 * chain from banners to categories, an optional update check, products and liked products. A
 * Handler carries two timed messages, banner advance and shortcut hide, which share views and
 * state with the click handlers and are cleared in onDestroyView. Buy taps build a cart request
 * from the tapped item, and a successful add raises the cart count kept in preferences.
 */
package com.torlatec.purchase.core.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.BannerAdapter;
import com.torlatec.purchase.adapter.LikeProductAdapter;
import com.torlatec.purchase.adapter.RecommendProductAdapter;
import com.torlatec.purchase.adapter.RecommendSortAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.bean.BannerBean;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.bean.RecommendSortBean;
import com.torlatec.purchase.bean.UpdateBean;
import com.torlatec.purchase.bean.UpdateCartBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.HomePresenter;
import com.torlatec.purchase.core.view.activity.BrandActivity;
import com.torlatec.purchase.core.view.activity.ChatActivity;
import com.torlatec.purchase.core.view.activity.CollectionProductActivity;
import com.torlatec.purchase.core.view.activity.CompanyActivity;
import com.torlatec.purchase.core.view.activity.FeedBackActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.core.view.activity.ProductActivity;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;
import com.torlatec.purchase.core.view.activity.SearchActivity;
import com.torlatec.purchase.custom.DividerGridItemDecoration;
import com.torlatec.purchase.custom.FullyGridLayoutManager;
import com.torlatec.purchase.custom.GridViewForScrollView;
import com.torlatec.purchase.custom.MyScrollView;
import com.torlatec.purchase.custom.indicator.CirclePageIndicator;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.update.UpdateHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.VersionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * 首页
 */
@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends BaseFragment<HomePresenter> implements AdapterView.OnItemClickListener, View.OnClickListener, MyScrollView.OnScrollChangedListener, OnRecyclerViewItemClickListener {


    /**
     * These view fields are package-visible so the binder class in the same package can assign and
     * clear them.
     */
    @Bind(R.id.options_text)
    TextView options_text;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.shortcuts)
    LinearLayout shortcuts;
    @Bind(R.id.pop)
    ImageView pop;

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.sort_grid)
    GridViewForScrollView sortGridView;

    @Bind(R.id.product_recyclerView)
    RecyclerView productRecyclerView;

    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;

    @Bind(R.id.like_recyclerView)
    RecyclerView likeRecyclerView;

    private BannerAdapter bannerAdapter;
    private RecommendSortAdapter recommendSortAdapter;
    private RecommendProductAdapter recommendProductAdapter;
    private LikeProductAdapter likeProductAdapter;
    /**
     * The four lists are created once in initData. onDataSuccess refills them in place with clear
     * then addAll and then notifies the matching adapter.
     */
    private List<BannerBean> bannerList;
    private List<RecommendSortBean> sortList;
    private List<ProductBean> productList;
    private List<ProductBean> likeList;

    /**
     * Counts banner advances. The pager position is index modulo the banner count, so index keeps
     * climbing instead of wrapping.
     */
    private int index;
    /**
     * Set to true the first time the product request is sent, and nothing in this class clears it,
     * so the bottom-of-scroll product request happens at most once per fragment instance.
     */
    private boolean isLoad;
    /**
     * Minimum quantity of the item from the most recent buy tap; the cart-success branch adds it
     * to the stored cart count.
     */
    private String min_num;


    /**
     * Message 1 advances the banner every 3000 ms and message 2 starts hiding the shortcut panel;
     * both run on the looper of the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty banner list ends the loop here, because no further message is
                    // queued.
                    if (bannerList.size() > 0) {
                        // With 3 banners, index values 0, 1, 2, 3 show items 0, 1, 2, 0. Removing
                        // pending message 1 before resending keeps a single timer alive.
                        viewPager.setCurrentItem(index % bannerList.size());
                        index++;
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                    break;
                case 2:
                    shortcuts.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_out_anim);
                    shortcuts.startAnimation(animation);
                    // The visibility swap waits 1000 ms so the out animation plays on a panel that
                    // is still visible.
                    pop.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop.setVisibility(View.VISIBLE);
                            shortcuts.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroyView() {
        // Dropping every pending message stops the banner loop and any pending hide, so neither
        // timer runs once the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Each time the fragment starts, the host refreshes its cart display and both product adapters
     * are redrawn; the host must be a MainActivity or the cast fails.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).setCart();
        // info: 刷新数据
        if (productList.size() > 0) {
            recommendProductAdapter.notifyDataSetChanged();
        }
        if (likeList.size() > 0) {
            likeProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The parent factory is captured before it is replaced. The wrapper delegates creation to
        // it, then calls takeView with this fragment before returning the presenter.
        final PresenterFactory<HomePresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<HomePresenter>() {
            @Override
            public HomePresenter createPresenter() {
                HomePresenter presenter = superFactory.createPresenter();
                presenter.takeView(HomeFragment.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.build();
        options_text.setBackgroundResource(R.mipmap.btn_chat_icon);
        index = 0;

        scrollView.setOnScrollListener(this);

        // Only the height is changed, scaled from 230 by ScreenHelper for the current screen.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = ScreenHelper.init(getActivity()).getBestLength(230);

        bannerList = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getActivity());
        bannerAdapter.setList(bannerList);
        viewPager.setAdapter(bannerAdapter);

        // The indicator stays hidden until a banner reply holds more than one image.
        indicator.setVisibility(View.GONE);
        indicator.setFillColor(getResources().getColor(R.color.black));
        indicator.setViewPager(viewPager);

        sortList = new ArrayList<>();
        recommendSortAdapter = new RecommendSortAdapter(getActivity());
        recommendSortAdapter.setList(sortList);
        sortGridView.setAdapter(recommendSortAdapter);
        sortGridView.setOnItemClickListener(this);

        productList = new ArrayList<>();
        // Each product adapter gets its RecyclerView id; the click handlers below expect that same
        // id in the view tags to tell which list a tap came from.
        recommendProductAdapter = new RecommendProductAdapter(getActivity(), R.id.product_recyclerView);
        recommendProductAdapter.setList(productList);
        // The fragment is both the buy-button listener (onClick) and the item listener
        // (onItemClick with a position).
        recommendProductAdapter.setClickListener(this);
        recommendProductAdapter.setOnItemClickListener(this);
        productRecyclerView.setAdapter(recommendProductAdapter);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setItemAnimator(new DefaultItemAnimator());
        productRecyclerView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
        productRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));

        likeList = new ArrayList<>();
        likeProductAdapter = new LikeProductAdapter(getActivity(), R.id.like_recyclerView);
        likeProductAdapter.setList(likeList);
        likeProductAdapter.setClickListener(this);
        likeProductAdapter.setOnItemClickListener(this);
        likeRecyclerView.setAdapter(likeProductAdapter);
        likeRecyclerView.setHasFixedSize(true);
        likeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        likeRecyclerView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
        likeRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));

        sortGridView.setFocusable(false);
    }

    // info: 加载首页数据，从轮播图开始
    @Override
    public void loadData() {
        // A guide overlay is added only when the Setting preference isHomeTip is true; it defaults
        // to false when unset. requestBanner starts the load chain that continues in
        // onDataSuccess.
        if ((boolean) PreferencesHelper.getInstance(getActivity()).getParam("Setting", "isHomeTip", false)) {
            ((BaseActivity) getActivity()).addGuideImage(R.mipmap.home_tip);
        }
        getPresenter().requestBanner();
    }

    @OnClick({R.id.company, R.id.brand, R.id.collection, R.id.order, R.id.more_sort})
    public void btnOnClick(View view) {
        // Company and brand always open their screens. Collection and order open only when
        // CommonHelper.isLogin returns false. more_sort switches the host MainActivity's pager to
        // page 1 instead of starting an activity.
        switch (view.getId()) {
            case R.id.company:
                // 企业简介
                ActivityHelper.init(getActivity()).startActivity(CompanyActivity.class);
                break;
            case R.id.brand:
                // 领航品牌
                ActivityHelper.init(getActivity()).startActivity(BrandActivity.class);
                break;
            case R.id.collection:
                if (!CommonHelper.with().isLogin(getActivity())) {
                    // 收藏产品
                    ActivityHelper.init(getActivity()).startActivity(CollectionProductActivity.class);
                }
                break;
            case R.id.order:
                if (!CommonHelper.with().isLogin(getActivity())) {
                    // 订单管理
                    ActivityHelper.init(getActivity()).startActivity(OrderActivity.class);
                }
                break;
            case R.id.more_sort:
                ((MainActivity) getActivity()).viewPager.setCurrentItem(1);
                break;
        }
    }

    @OnClick(R.id.search)
    void searchClick() {
        Bundle bundle = new Bundle();
        // isJump is passed as true to SearchActivity on every search launch.
        bundle.putBoolean("isJump", true);
        ActivityHelper.init(getActivity()).startActivity(SearchActivity.class, bundle);
    }

    @OnClick(R.id.options)
    void optionsClick() {
        // Same guard as collection and order: chat opens only when isLogin returns false.
        if (!CommonHelper.with().isLogin(getActivity())) {
            ActivityHelper.init(getActivity()).startActivity(ChatActivity.class);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the buy button is handled; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.buy:
                Map<String, String> map = new HashMap<>();

                // The tag reads as position, colon, list id. For a tag of 2 followed by the id of
                // like_recyclerView, position is 2 and the item comes from likeList. A tag that
                // does not split into two integers makes the parse throw.
                int position = Integer.parseInt(view.getTag().toString().split(":")[0]);
                // info: tag 为 "位置:列表id"，推荐产品列表
                if (Integer.parseInt(view.getTag().toString().split(":")[1]) == R.id.product_recyclerView) {
                    min_num = productList.get(position).getMin_num();

                    map.put("factory_id", productList.get(position).getFactory_id());
                    map.put("product_id", productList.get(position).getProduct_id());
                    map.put("wholesale_id", productList.get(position).getWholesale_id());
                    map.put("quantity", min_num);
                    // sellpoint marks the source list: "1" for recommended, "2" for liked.
                    map.put("sellpoint", "1");
                }
                // info: 猜你喜欢列表
                else if (Integer.parseInt(view.getTag().toString().split(":")[1]) == R.id.like_recyclerView) {
                    map.put("sellpoint", "2");
                    min_num = likeList.get(position).getMin_num();

                    map.put("factory_id", likeList.get(position).getFactory_id());
                    map.put("product_id", likeList.get(position).getProduct_id());
                    map.put("wholesale_id", likeList.get(position).getWholesale_id());
                    map.put("quantity", min_num);
                }

                // info: 判断产品有没有进行报价,若没有进行报价，不能购买入购物车
                if ("0".equals(map.get("wholesale_id"))) {
                    ToastUtil.show(getActivity(), "产品等待报价中,暂不能购买");
                } else {
                    // info: 加入购物车
                    getPresenter().addCart(map);
                    dialog.setContent("正在提交...");
                    dialog.show();
                }
                break;
        }
    }

    @OnClick(R.id.pop)
    void popClick() {
        // Shows the panel in place of pop and restarts the 2000 ms hide timer. Because repeated
        // taps remove the pending message first, the panel starts hiding 2000 ms after the last
        // tap, and pop returns 1000 ms after that.
        pop.setVisibility(View.INVISIBLE);
        shortcuts.setVisibility(View.VISIBLE);

        shortcuts.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_in_anim);
        shortcuts.startAnimation(animation);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    @OnClick(R.id.top)
    void topClick() {
        // Scrolls the outer scroll view back to its top.
        scrollView.smoothScrollTo(0, 0);
    }

    @OnClick(R.id.feedback)
    void feedbackClick() {
        ActivityHelper.init(getActivity()).startActivity(FeedBackActivity.class);
    }

    // info: 　换一组产品
    @OnClick(R.id.replace)
    void replaceClick() {
        // The dialog shown here is cancelled by the liked-product reply or by a failure.
        dialog.show();
        getPresenter().requestLikeProduct();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs on every scroll change. The isLoad flag stops repeated requests while the view
        // stays at the bottom; the same guard appears in the 258 and 323 branches.
        if (scrollView.isAtBottom()) {
            if (!isLoad) {
                isLoad = true;
                dialog.show();
                getPresenter().requestProduct();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Here the whole tag is a single integer, the list id, unlike the position:id tag on the
        // buy button. position indexes the matching list, and that item's product_id goes to the
        // detail screen.
        switch (Integer.parseInt(view.getTag().toString())) {
            case R.id.product_recyclerView:
                bundle.putString("product_id", productList.get(position).getProduct_id());
                ActivityHelper.init(getActivity()).startActivity(ProductDetailActivity.class, bundle);
                break;
            case R.id.like_recyclerView:
                bundle.putString("product_id", likeList.get(position).getProduct_id());
                ActivityHelper.init(getActivity()).startActivity(ProductDetailActivity.class, bundle);
                break;
        }
    }

    //gridView 的 onItemClick 监听
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Bundle bundle = new Bundle();
        // Only sort_grid is handled; the tapped category's sort id is sent as category_id.
        switch (adapterView.getId()) {
            case R.id.sort_grid:
                bundle.putString("category_id", sortList.get(position).getSort_id());
                ActivityHelper.init(getActivity()).startActivity(ProductActivity.class, bundle);
                break;
        }
    }


    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // This runs first for every action id, including ones not handled below.
        dialog.cancel();

        // Each branch is picked by the data it handles: 257 banners, 258 categories, 259
        // recommended products, 260 liked products, 304 cart add, 323 update check.
        switch (action) {
            case 257:
                // A reply that is not a list is shown as a toast message, and the chain still
                // moves on to the next request either way.
                if (object instanceof List<?>) {
                    // info: 轮播图开始赋值
                    bannerList.clear();
                    bannerList.addAll((List<BannerBean>) object);
                    bannerAdapter.notifyDataSetChanged();
                    // With zero or one banner the auto-advance is not started and the indicator
                    // stays hidden; with two or more, the 3000 ms loop starts.
                    if (bannerList.size() > 1) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 3000);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        indicator.setVisibility(View.GONE);
                    }
                    stateLayout.showContent();
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                // info: 轮播图请求完成后再去请求分类数据
                getPresenter().requestSort();
                break;

            case 258:
                if (object instanceof List<?>) {
                    sortList.clear();
                    sortList.addAll((List<RecommendSortBean>) object);
                    recommendSortAdapter.notifyDataSetChanged();
                    stateLayout.showContent();
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                // info: 检查更新在分类请求之后
                if ((boolean) PreferencesHelper.getInstance(getActivity()).getParam("Setting", "ISUPDATE", true)) {
                    getPresenter().update();
                    dialog.show();
                } else {
                    if (scrollView.isAtBottom()) {
                        if (!isLoad) {
                            isLoad = true;
                            dialog.show();
                            getPresenter().requestProduct();
                        }
                    }
                }
                break;

            case 259:
                if (object instanceof List<?>) {
                    // The recommended list is replaced, not appended to, on each reply.
                    productList.clear();
                    productList.addAll((List<ProductBean>) object);
                    recommendProductAdapter.notifyDataSetChanged();
                    stateLayout.showContent();
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                // info: 获取猜你喜欢数据
                getPresenter().requestLikeProduct();
                break;
            case 260:
                if (object instanceof List<?>) {
                    likeList.clear();
                    likeList.addAll((List<ProductBean>) object);
                    // info： 猜你喜欢 为空则不显示
                    if (likeList.size() > 0) {
                        likeProductAdapter.notifyDataSetChanged();
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                    stateLayout.showContent();
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                break;
            // 购物车
            case 304:
                if (object instanceof UpdateCartBean) {
                    // The new count is min_num plus the stored cart_num: min_num "5" and a stored
                    // "3" give 8, saved back as "8". A non-numeric value makes parseInt throw.
                    int cart_num = Integer.parseInt(min_num) + Integer.parseInt(PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "0").toString());
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", cart_num + "");
                    ((MainActivity) getActivity()).setCart();
                    ToastUtil.show(getActivity(), "加入购物车成功");
                } else {
                    ToastUtil.show(getActivity(), object);
                }

                break;
            case 323:
                dialog.cancel();
                if (object instanceof UpdateBean) {
                    // The update runs only when VersionUtil.checkVersion accepts the server
                    // version; in both cases the product request may follow if the view is already
                    // at the bottom.
                    if (VersionUtil.checkVersion(getActivity(), ((UpdateBean) object).getVersion())) {
                        UpdateHelper.init(getActivity()).update((UpdateBean) object);
                    }
                }
                if (scrollView.isAtBottom()) {
                    if (!isLoad) {
                        isLoad = true;
                        dialog.show();
                        getPresenter().requestProduct();
                    }
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Failures only dismiss the dialog, so a failed step stops the load chain at that point.
        dialog.cancel();
    }
}
