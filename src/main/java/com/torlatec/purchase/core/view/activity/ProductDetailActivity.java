/*
 * Shows one product's detail screen: it reads a product id from the launching intent, asks the
 * presenter for the detail, and renders pictures, prices, parameters and supplier info when the
 * result reaches onDataSuccess. Rendering the detail then requests up to four recommended
 * products, and only that second result switches the state layout to content. The purchase
 * quantity field is shared by the plus, minus and add-to-cart handlers, which check it against the
 * first wholesale's minimum and the stock count. Tapping a recommended product reuses this screen
 * by swapping product_id and requesting again. A successful add-to-cart plays a curved fly
 * animation and raises the cart count kept in preferences.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductPagerAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PictureBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.bean.ProductDetailBean;
import com.torlatec.purchase.bean.UpdateCartBean;
import com.torlatec.purchase.bean.WholesaleBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.ProductDetailPresenter;
import com.torlatec.purchase.custom.CustScrollView;
import com.torlatec.purchase.custom.CustWebView;
import com.torlatec.purchase.custom.DragLayout;
import com.torlatec.purchase.custom.EllipsizeText;
import com.torlatec.purchase.custom.MultiStateView;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import com.torlatec.purchase.custom.indicator.CirclePageIndicator;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CallPopupWindow;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * Nucleus reads this annotation to decide which presenter to create. Results come back through
 * ResponseCallBack, and retry taps on the error view come back through OnStatusListener.
 */
@RequiresPresenter(ProductDetailPresenter.class)
public class ProductDetailActivity extends BaseActivity<ProductDetailPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener {
    @Bind(R.id.dragLayout)
    DragLayout dragLayout;
    @Bind(R.id.scrollView)
    CustScrollView scrollView;
    @Bind(R.id.webView)
    CustWebView webView;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.product_name)
    TextView product_name;
    @Bind(R.id.guarantee)
    ImageView guarantee;
    @Bind(R.id.returnable)
    ImageView returnable;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.product_parameter)
    LinearLayout product_parameter;
    @Bind(R.id.company_logo)
    ImageView company_logo;
    @Bind(R.id.company_name)
    TextView company_name;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    @Bind(R.id.inventories)
    TextView inventories;
    @Bind(R.id.purchase_num)
    EditText purchase_num;
    @Bind(R.id.collect)
    ImageView collect;
    @Bind(R.id.region)
    TextView region;
    @Bind(R.id.main_product)
    TextView main_product;
    @Bind(R.id.productLayout)
    LinearLayout productLayout;
    @Bind(R.id.shopping)
    ImageView shopping;
    @Bind(R.id.cart_num)
    BGABadgeImageView cartBadge;
    @Bind(R.id.animation)
    ImageView animationImage;

    /**
     * Id of the product now shown. A recommendation tap replaces it, so later collect and cart
     * calls act on the new product.
     */
    private String product_id;
    /**
     * Null until the first detail result arrives. Every click handler that reads it depends on
     * setData having run.
     */
    private ProductDetailBean detail;
    /**
     * Local copy of the favourite state. setData sets it from the server, and the collect result
     * flips it.
     */
    private boolean isCollect;

    /**
     * Picture list shared with the pager adapter. It is mutated in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<PictureBean> list;
    private List<ProductBean> products;
    private ProductPagerAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<ProductDetailPresenter> superFactory = super.getPresenterFactory();
        // Wraps the default factory so that each presenter it creates is handed this activity as
        // its view before anyone uses it.
        setPresenterFactory(new PresenterFactory<ProductDetailPresenter>() {
            @Override
            public ProductDetailPresenter createPresenter() {
                ProductDetailPresenter presenter = superFactory.createPresenter();
                //在这里给Presenter注入View
                presenter.takeView(ProductDetailActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("产品详情").setIsBack(true).build();

        // The product id travels inside a nested bundle named "bundle", not as a plain extra.
        if (getIntent().getBundleExtra("bundle") != null) {
            product_id = getIntent().getBundleExtra("bundle").getString("product_id");
        } else {
            finish();
        }
        isCollect = false;
        // Shows the stored cart count at once, before any network result arrives.
        updateCartNum();

        products = new ArrayList<>();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager height is scaled from a base length of 480 so the picture area keeps its
        // proportion across screens.
        params.height = ScreenHelper.init(this).getBestLength(480);
        list = new ArrayList<>();
        adapter = new ProductPagerAdapter(this);
        adapter.setList(list);
        viewPager.setAdapter(adapter);
        indicator.setFillColor(getResources().getColor(R.color.black));
        indicator.setViewPager(viewPager);

        // Software layering is set before the page is configured; JavaScript is enabled for the
        // detail page.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        // Returning true after loadUrl keeps every link inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The HTML description is loaded only when the user drags to the second page, using the
        // current product_id. Each drag reloads it.
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                webView.loadUrl("http://app.mall.example/product/info/" + product_id);
            }
        };
        dragLayout.setNextPageListener(nextIntf);
        stateLayout.setOnStatusListener(this);
        // Starts the chain: detail result, then setData, then the recommendation request.
        getPresenter().requsetProductDetail(product_id);
    }

    public void setData() {
        //恢复滚动条到最顶部
        scrollView.smoothScrollTo(0, 0);

        // The favourite flag arrives as the string "1" for collected. Any other value counts as
        // not collected.
        if (detail.getIsCollect().equals("1")) {
            isCollect = true;
            RequestManager.loadImage().load(R.mipmap.collect_icon_).into(collect);
        } else {
            isCollect = false;
            RequestManager.loadImage().load(R.mipmap.collect_icon).into(collect);
        }

        list.clear();
        list.addAll(detail.getPictures());
        adapter.notifyDataSetChanged();

        product_name.setText(detail.getProduct_name());
        //库存数量
        inventories.setText("(库存数量：" + detail.getInventories() + ")");
        //退
        if ("1".equals(detail.getReturnable())) {
            returnable.setVisibility(View.VISIBLE);
        } else {
            returnable.setVisibility(View.GONE);
        }
        //保
        if ("1".equals(detail.getGuaranteed())) {
            guarantee.setVisibility(View.VISIBLE);
        } else {
            guarantee.setVisibility(View.GONE);
        }
        //设置起批数量
        if (detail.getWholesales().size() > 0) {
            // The quantity starts at the first wholesale tier's minimum. Add-to-cart and the minus
            // button later compare against that same tier.
            purchase_num.setText(detail.getWholesales().get(0).getMin_num());
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            //暂无报价
            purchase_num.setText("暂无报价");
            linearLayout.setVisibility(View.GONE);
        }

        // Cleared first so a reload after a recommendation tap does not stack rows from the
        // previous product.
        content.removeAllViews();
        // With exactly one tier, a single row shows the product-level price and min_num plus unit.
        // Two or more tiers get one inflated row each. Zero tiers add nothing, and the quantity
        // area was already hidden above.
        if (detail.getWholesales().size() == 1) {
            TextView name = new TextView(this);
            name.setText(CommonHelper.with().getPrice(this, detail.getPrice()));
            name.setTextSize(13);
            name.setSingleLine(true);
            name.setTextColor(getResources().getColor(R.color.orange));
            TextView price = new TextView(this);
            price.setText("  |  " + detail.getMin_num() + detail.getUnit() + "起批发");
            price.setTextSize(13);
            price.setSingleLine(true);
            price.setTextColor(getResources().getColor(R.color.shallow_black));
            content.addView(name);
            content.addView(price);
        } else {
            for (int i = 0; i < detail.getWholesales().size(); i++) {
                addWholesales(detail.getWholesales().get(i));
            }
        }

        // The parameter rows are rebuilt from scratch. addParameter inserts at index i, so the
        // rows keep the server's order.
        product_parameter.removeAllViews();
        for (int i = 0; i < detail.getParams().size(); i++) {
            addParameter(i);
        }

        company_name.setText(detail.getCompany_name());
        region.setText("地区：" + detail.getRegion());
        main_product.setText("主营：" + detail.getMain_product());

        ViewGroup.LayoutParams params = company_logo.getLayoutParams();
        // The logo is 80 base units square. The same size goes into the image URL through
        // changeUrl as "WxH" so the fetched image matches the view.
        params.width = ScreenHelper.init(this).getBestLength(80);
        params.height = ScreenHelper.init(this).getBestLength(80);
        RequestManager.loadImage()
                .load(CommonHelper.with().changeUrl(detail.getCompany_logo(), params.width + "x" + params.height))
                .resize(params.width, params.height)
                .placeholder(R.mipmap.image_loading_default)
                .error(R.mipmap.image_fail_default)
                .centerInside()
                .into(company_logo);

        // Requests recommendations by a path of factory, category and product ids, with offset 0
        // and limit 4. For example, ids 7, 3 and 42 give "7/3/42?offset=0&limit=4".
        getPresenter().requsetProductRecommend(detail.getFactory_id() + "/" + detail.getCategory_id() + "/" + detail.getProduct_id() + "?offset=0&limit=4");
    }

    /**
     * Adds one tier as a name/price pair with a 30dp right margin, placed after the rows already
     * in content.
     */
    public void addWholesales(WholesaleBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_product_detail_wholesale, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);

        name.setText(bean.getName());
        price.setText(CommonHelper.with().getPrice(this, bean.getPrice()));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ScreenHelper.init(this).dp2px(30);
        view.setLayoutParams(params);

        content.addView(view);
    }

    /**
     * Reads the parameter at index i from detail rather than taking a bean, so detail must already
     * be set.
     */
    public void addParameter(int i) {
        ProductDetailBean.Param param = detail.getParams().get(i);
        View view = LayoutInflater.from(this).inflate(R.layout.item_product_detail_param, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView value = (TextView) view.findViewById(R.id.value);

        name.setText(param.name);
        value.setText(param.value);

        product_parameter.addView(view, i);
    }

    /**
     * Builds one recommendation card for products[i]. The card stores i as its tag so the shared
     * click logic can find its product.
     */
    public void addProduct(int i) {
        ProductBean bean = products.get(i);
        View view = LayoutInflater.from(this).inflate(R.layout.item_product_detail_recommend, null);
        ImageView product_logo = (ImageView) view.findViewById(R.id.product_logo);
        EllipsizeText product_name = (EllipsizeText) view.findViewById(R.id.product_name);
        TextView product_price = (TextView) view.findViewById(R.id.product_price);
        product_name.setMaxLines(2);
        product_price.setText(CommonHelper.with().getPrice(this, bean.getPrice()));
        product_name.setText(bean.getProduct_name());
        ViewGroup.LayoutParams params = product_logo.getLayoutParams();
        params.height = params.width = ScreenHelper.init(this).getBestLength(100);
        RequestManager.loadImage()
                .load(CommonHelper.with().changeUrl(bean.getProduct_path(), params.width + "x" + params.height))
                .resize(params.width, params.height)
                .placeholder(R.mipmap.image_loading_default)
                .error(R.mipmap.image_fail_default)
                .centerInside()
                .into(product_logo);

        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.rightMargin = ScreenHelper.init(this).dp2px(10);

        view.setLayoutParams(margin);
        view.setTag(i);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches this screen to the tapped product. The pictures are emptied and the
                // adapter is set again so the pager resets before the new detail arrives, and the
                // waiting view covers the old content meanwhile.
                product_id = products.get((int) v.getTag()).getProduct_id();
                list.clear();
                adapter.notifyDataSetChanged();
                viewPager.setAdapter(adapter);
                getPresenter().requsetProductDetail(product_id);
                stateLayout.showWaiting();
            }
        });
        productLayout.addView(view, i);
    }

    // 刷新购物车角标数量
    private void updateCartNum() {
        // The count is read as a string with default "0". For example, "150" shows as "99+", "5"
        // shows "5", and "0" hides the badge.
        String num = PreferencesHelper.getInstance(this).getParam("User", "cart_num", "0").toString();
        if (!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
            if (Integer.parseInt(num) > 99) {
                num = "99+";
            }
            cartBadge.showTextBadge(num);
        } else {
            cartBadge.hiddenBadge();
        }
    }

    //购物车动画效果
    public void fly() {
        //播放动画
        animationImage.setVisibility(View.VISIBLE);
        // Shows the flying image and clears any earlier animation so that taps close together
        // start from a clean state.
        animationImage.clearAnimation();
        //动画开始坐标
        int[] start_location = new int[2];
        //产生动画的角标
        shopping.getLocationOnScreen(start_location);
        int start_location_x = start_location[0];//获取x坐标
        int start_location_y = start_location[1];//获取y坐标
        //动画结束坐标
        int[] end_location = new int[2];
        //动画结束时的角标
        cartBadge.getLocationOnScreen(end_location);
        int end_location_x = end_location[0];
        // The path starts at the horizontal centre of the shopping button and ends at the badge's
        // x, at the button's y. The badge's own y is read but not used, so the arc stays level.
        ValueAnimator anim = ValueAnimator.ofObject(new BezierEvaluator(), new PointF(start_location_x + shopping.getWidth() / 2, start_location_y), new PointF(end_location_x, start_location_y));
        anim.setDuration(800);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标
                PointF animtedValue = (PointF) animation.getAnimatedValue();
                animationImage.setX(animtedValue.x);
                animationImage.setY(animtedValue.y);
            }
        });

        anim.setTarget(animationImage);
        anim.start();
        // Hides the image and refreshes the badge after the same 800ms the animation runs. By then
        // onDataSuccess has already written the new count.
        animationImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationImage.clearAnimation();
                animationImage.setVisibility(View.INVISIBLE);
                updateCartNum();
            }
        }, 800);
    }

    @Override
    public void onBackClick() {
        // Sets RESULT_OK before leaving so the caller's result handler runs whenever the user
        // backs out from here.
        setResult(RESULT_OK);
        super.onBackClick();
    }

    @OnClick(R.id.collect)
    void collectClick() {
        // Checks the network before changing the favourite state, so no request or dialog starts
        // offline.
        if (!CommonHelper.with().checkNetWork(this)) {
            ToastUtil.show(this, "暂无网络连接,请检查网络后再次操作");
            return;
        }
        if (!CommonHelper.with().isLogin(this)) {
            // Chooses uncollect or collect from the local flag. The result handler then flips the
            // flag without checking which request it answers.
            if (isCollect) {
                getPresenter().uncollect(product_id);
            } else {
                getPresenter().collect(product_id);
            }
            dialog.show();
        }
    }

    @OnClick(R.id.subtract)
    void subtractClick() {
        // Decrement is refused when the result would drop below the first tier's minimum. For
        // example, with a minimum of 10, 11 goes to 10, but 10 stays.
        if (Integer.parseInt(detail.getWholesales().get(0).getMin_num()) > Integer.parseInt(purchase_num.getText().toString().trim()) - 1) {
            ToastUtil.show(this, "小于起批数量");
            return;
        }
        purchase_num.setText((Integer.parseInt(purchase_num.getText().toString().trim()) - 1) + "");
    }

    @OnClick(R.id.plus)
    void addClick() {
        // Increment is refused past the stock. For example, with stock 20, 20 stays and 19 goes to
        // 20.
        if ((Integer.parseInt(purchase_num.getText().toString().trim()) + 1) > Integer.parseInt(detail.getInventories())) {
            ToastUtil.show(this, "库存不足");
            return;
        }
        purchase_num.setText((Integer.parseInt(purchase_num.getText().toString().trim()) + 1) + "");
    }

    @OnClick(R.id.company)
    void companyClick() {
        Bundle bundle = new Bundle();
        bundle.putString("factory_id", detail.getFactory_id());
        ActivityHelper.init(this).startActivity(CompanyDetailActivity.class, bundle);
    }

    /***
     * 联系商家
     *
     * @param view
     */
    @OnClick(R.id.chat)
    public void chatClick(View view) {
        if (!CommonHelper.with().isLogin(this)) {
            Bundle data = new Bundle();
            data.putString("factory_id", detail.getFactory_id());
            data.putString("factory_name", detail.getCompany_name());
            ActivityHelper.init(this).startActivity(ChatDetailActivity.class, data);
        }
    }

    /***
     * 联系商家的电话
     *
     * @param view
     */
    @OnClick(R.id.call)
    public void callClick(View view) {
        // When sign is "1", the merchant's number goes to the dialer and the call is not placed
        // directly. Other values open a popup anchored at the screen bottom.
        if ("1".equals(detail.getSign())) {
            if (TextUtils.isEmpty(detail.getTel())) {
                ToastUtil.show(this, "抱歉,暂无客服电话");
                return;
            }

            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getTel()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            CallPopupWindow popupWindow = new CallPopupWindow(this);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(findViewById(R.id.call), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        //统计
        Map<String, String> params = new HashMap<>();
        // Reports the call with sellpoint "1". The early return on an empty phone number skips
        // this report.
        params.put("factory_id", detail.getFactory_id());
        params.put("sellpoint", "1");
        getPresenter().call(params);
    }

    /***
     * 购物车
     *
     * @param view
     */
    @OnClick(R.id.shopping_cart)
    public void cartClick(View view) {
        Bundle bundle = new Bundle();
        // Opens the main screen with type 2 in the bundle.
        bundle.putInt("type", 2);
        ActivityHelper.init(this).startActivity(MainActivity.class, bundle);
    }

    @OnClick(R.id.shopping)
    public void shoppingClick(View view) {
        // The checks run cheapest first and each one stops with a toast. The parse check guards
        // the Integer.parseInt calls that follow on the quantity.
        if (!"1".equals(detail.getSign())) {
            ToastUtil.show(this, "产品等待报价中,暂不能购买");
            return;
        }
        if (detail.getWholesales().size() < 1) {
            ToastUtil.show(this, "产品等待报价中,暂不能购买");
            return;
        }
        if (TextUtils.isEmpty(purchase_num.getText().toString())) {
            ToastUtil.show(this, "请输入正确的数量");
            return;
        }

        try {
            Integer.parseInt(purchase_num.getText().toString().trim());
        } catch (Exception e) {
            ToastUtil.show(this, "请输入正确的数量");
            return;
        }

        // Empty or zero stock blocks the purchase before the quantity is compared against the
        // minimum and the stock.
        if (TextUtils.isEmpty(detail.getInventories()) || Integer.parseInt(detail.getInventories()) < 1) {
            ToastUtil.show(this, "库存量不足，无法采购");
            return;
        }
        if (Integer.parseInt(detail.getWholesales().get(0).getMin_num()) > Integer.parseInt(purchase_num.getText().toString().trim())) {
            ToastUtil.show(this, "采购数量小于最小起批数量,请重新输入");
            return;
        }

        if (Integer.parseInt(purchase_num.getText().toString().trim()) > Integer.parseInt(detail.getInventories())) {
            ToastUtil.show(this, "采购数量大于库存数量,请重新输入");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("factory_id", detail.getFactory_id());
        params.put("product_id", product_id);
        // The cart entry always refers to the first wholesale tier, the same tier whose minimum
        // was checked above. The sellpoint "4" marks this as an add-to-cart report.
        params.put("wholesale_id", detail.getWholesales().get(0).getId());
        params.put("quantity", purchase_num.getText().toString().trim());
        //统计
        params.put("sellpoint", "4");
        getPresenter().addCart(params);
        dialog.setContent("正在提交...");
        dialog.show();
    }

    @Override
    public void onDataSuccess(int action, int from, Object value) {
        // Results are routed by action code. Branch 256 answers collect, 293 carries the detail,
        // 294 carries the recommendations, and 304 answers add-to-cart. An unexpected value type
        // gets a toast instead.
        switch (action) {
            case 256:
                dialog.cancel();
                if (value instanceof PostBean) {
                    if (isCollect) {
                        isCollect = false;
                        RequestManager.loadImage().load(R.mipmap.collect_icon).into(collect);
                        ToastUtil.show(this, "取消收藏成功");
                    } else {
                        isCollect = true;
                        RequestManager.loadImage().load(R.mipmap.collect_icon_).into(collect);
                        ToastUtil.show(this, "收藏成功");
                    }
                } else {
                    ToastUtil.show(this, value);
                }
                break;
            case 293:
                if (value instanceof ProductDetailBean) {
                    detail = (ProductDetailBean) value;
                    setData();
                } else {
                    // A non-detail value leaves detail unchanged and shows the error view, whose
                    // retry runs setOnErrorClick.
                    stateLayout.showError();
                    ToastUtil.show(this, value);
                }
                break;
            case 294:
                if (value instanceof List) {
                    products.clear();
                    products.addAll((List) value);
                    productLayout.removeAllViews();
                    for (int i = 0; i < products.size(); i++) {
                        addProduct(i);
                    }
                }
                // Content is shown even when the value is not a list. The detail is already
                // rendered, so a missing recommendation does not hide the screen.
                stateLayout.showContent();
                break;
            case 304:
                dialog.cancel();
                if (value instanceof UpdateCartBean) {
                    fly();
                    // Adds the submitted quantity to the stored count. For example, a stored "3"
                    // plus a quantity of 5 stores "8", which the delayed callback in fly then
                    // shows.
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", (Integer.parseInt(purchase_num.getText().toString().trim()) + Integer.parseInt(PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "0").toString())) + "");
                    ToastUtil.show(getActivity(), "加入购物车成功");
                } else {
                    ToastUtil.show(getActivity(), value);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Cancels the dialog for any failed action. Only a failed detail shows the error view,
        // while a failed recommendation still reveals the rendered detail.
        dialog.cancel();
        if (action == 293) {
            stateLayout.showError();
        }else if(action == 294){
            stateLayout.showContent();
        }
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        stateLayout.showWaiting();
        getPresenter().requsetProductDetail(product_id);
    }

    /**
     * Gives the fly animation its curve as a quadratic Bézier through one control point.
     */
    class BezierEvaluator implements TypeEvaluator<PointF> {
        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            float timeLeft = 1.0f - t;
            PointF point;//结果
            point = new PointF();
            PointF point0 = startValue;
            // 控制点：起点与终点中点的上方150像素处
            PointF point1 = new PointF();
            // The control point sits at the x midpoint, 150 pixels above the start. At t = 0.5, y
            // = 0.25·y0 + 0.5·(y0 − 150) + 0.25·y0 = y0 − 75, the top of the arc.
            point1.set((startValue.x + endValue.x) / 2, startValue.y - 150);
            PointF point2 = endValue;
            // 二阶贝塞尔曲线
            point.x = timeLeft * timeLeft * point0.x + 2 * timeLeft * t * point1.x + t * t * point2.x;
            point.y = timeLeft * timeLeft * point0.y + 2 * timeLeft * t * point1.y + t * t * point2.y;
            return point;
        }
    }
}
