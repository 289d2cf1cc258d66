/*
 * Shows one product's details and lets the user favorite it, step a purchase quantity within its
 * limits, and add it to the cart. Every network call reuses one shared BaseModel: a method sets
 * its action code, URL, map and first value, posts it on EventBus, and onEventMainThread hands it
 * to RequestHelper with this activity as the callback. Replies return to onDataSuccess or
 * onDataFailure under the same action code. A 260 reply stores detailed and runs setData, which
 * then requests recommendations (272). A 1 reply flips the favorite state, and a 273 reply runs
 * the fly animation and raises the stored cart count. The click handlers read detailed, which only
 * a successful 260 reply sets.
 */
package com.torlatec.purchase.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import com.android.volley.toolbox.ImageLoader;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductPagerAdapter;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.BadgeView;
import com.torlatec.purchase.custom.CustWebView;
import com.torlatec.purchase.custom.DragLayout;
import com.torlatec.purchase.custom.EllipsizeText;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.custom.indicator.CirclePageIndicator;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.BaseModel;
import com.torlatec.purchase.model.Photo;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.ProductDetailed;
import com.torlatec.purchase.model.RecommendProduct;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.model.Wholesale;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 产品详细
@ContentView(R.layout.activity_product_detailed)
public class ProductDetailedActivity extends BaseActivity implements ResponseCallBack, StateLayout.ClickListener {

    /**
     * Base URLs. Detail and recommend get ids appended as path segments, collect and uncollect get
     * shop_id, and ADDCART gets the raw stored app_id rather than the app_id= fragment kept in the
     * field.
     */
    public final String PRODUCTDETAILED = "http://api.shop.example/shop/product/details/";// 根据产品id获取详细信息
    public final String RECOMMENDPRODUCT = "http://api.shop.example/shop/product/recommended/";// 相关推荐产品列表
    private final String COLLECTPRODUCT = "http://api.shop.example/shop/collect/product/";// 收藏产品
    private final String UNCOLLECTPRODUCT = "http://api.shop.example/shop/uncollect/product/";// 取消收藏产品
    private final String ADDCART = "http://api.shop.example/cart/";// 添加进购物车
    private final String CONTENT = "http://api.shop.example/shop/product/content/";// 相关详情

    @ViewInject(R.id.title)
    TextView title;// 标题
    @ViewInject(R.id.shopping_image)
    ImageView shopping_cart;// 购物车
    /**
     * Its text holds the cart count as shown. fly() parses that text back to an integer, so the
     * text is set to "0" rather than left blank when the badge is hidden.
     */
    private BadgeView badge;// 购物车角标
    @ViewInject(R.id.baseLayout)
    StateLayout baseLayout;

    // 轮播图
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Takes the list field in initData; setData and a recommendation tap change that list and then
     * call notifyDataSetChanged.
     */
    private ProductPagerAdapter adapter;
    @ViewInject(R.id.indicator)
    CirclePageIndicator indicator;

    // 产品描述
    @ViewInject(R.id.product_name)
    TextView product_name;
    @ViewInject(R.id.inventories)
    TextView inventories;
    @ViewInject(R.id.purchase_num)
    EditText purchase_num;
    @ViewInject(R.id.linearLayout)
    LinearLayout linearLayout;
    @ViewInject(R.id.content)
    LinearLayout content;

    // 产品参数
    @ViewInject(R.id.product_parameter)
    LinearLayout product_parameter;

    // 公司资料
    @ViewInject(R.id.company_logo)
    ImageView company_logo;
    @ViewInject(R.id.company_name)
    TextView company_name;
    @ViewInject(R.id.region)
    TextView region;
    @ViewInject(R.id.main_product)
    TextView main_product;

    // 相关推荐
    @ViewInject(R.id.productLayout)
    LinearLayout productLayout;
    @ViewInject(R.id.recommend_product)
    TextView recommend_product;

    // 底部按钮
    @ViewInject(R.id.collect)
    ImageView collect;// 收藏按钮
    @ViewInject(R.id.shopping)
    ImageView shopping;

    // 相关详情
    @ViewInject(R.id.dragLayout)
    DragLayout dragLayout;
    @ViewInject(R.id.webView)
    CustWebView webView;

    // 加入购物车动画
    @ViewInject(R.id.animation)
    ImageView animationImage;

    /**
     * Set from the server flag in setData and flipped after each successful reply to action 1.
     * collectClick reads it to choose the uncollect or the collect URL.
     */
    private boolean isCollect;// 是否已经收藏
    private LayoutInflater inflater;

    /**
     * Empty when the user has no shop; the detail URL then leaves out the shop_id parameter.
     */
    private String shop_id;
    /**
     * After initData this holds either "" or the whole query fragment "app_id=<value>", not the
     * bare id.
     */
    private String app_id;
    /**
     * The one BaseModel mutated and posted for every request, so each caller resets its action,
     * URL, map and first value before posting.
     */
    private BaseModel model;
    /**
     * Read from the launching intent, then replaced when a recommendation is tapped so later
     * requests and the web page use the new product.
     */
    private String product_id;
    /**
     * Null until the first detail reply succeeds; every click handler that reads it depends on
     * that reply.
     */
    private ProductDetailed detailed;// 当前产品详细信息

    private List<Photo> list;// 轮播图
    /**
     * An item's index here equals the tag stored on its view in productLayout.
     */
    private List<RecommendProduct> products;// 相关推荐列表

    /**
     * Registration comes before initialization so onEventMainThread can receive the detail request
     * BaseModel posted during setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
        animationImage.clearAnimation();
    }

    @Override
    protected void initData() {
        title.setText("产品详情");

        // 设置购物车徽章
        badge = new BadgeView(this, shopping_cart);
        badge.setBadgePosition(2);// 位置方向
        badge.setTextColor(getResources().getColor(R.color.white));
        badge.setBadgeBackgroundColor(0xffff0000);
        badge.setTextSize(11);// 字体大小
        badge.setBadgeMargin(1);// 边距
        badge.setBadgeOffset(ScreenHelper.init(this).dp2px(30));

        // cart_num is stored as a string. A value of "150" shows "99+", "7" shows "7", and "0" or
        // an empty value hides the badge with text "0".
        String num = PreferencesHelper.getInstance(this).getParam("User", "cart_num", "0").toString();
        if(!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0){
            badge.setText(Integer.parseInt(num) > 99 ? "99+" : num);
            badge.show();
        }else{
            badge.setText("0");
            badge.hide();
        }

        shop_id = UserHelper.init(this).getUserInfo().getShop_id();
        app_id = PreferencesHelper.getInstance(this).getParam("User", "app_id", "").toString();
        // A stored value of abc becomes "app_id=abc", ready to append to a query string. An empty
        // stored value stays "".
        app_id = TextUtils.isEmpty(app_id) ? "" : "app_id=" + app_id;

        inflater = LayoutInflater.from(this);
        // The launching activity must put a bundle under "bundle" holding "product_id"; this line
        // reads it with no fallback.
        product_id = getIntent().getBundleExtra("bundle").getString("product_id");
        products = new ArrayList<RecommendProduct>();
        isCollect = false;

        // 初始化轮播图
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The carousel height is the device-scaled form of 480 from ScreenHelper.getBestLength.
        layoutParams.height = ScreenHelper.init(this).getBestLength(480);
        list = new ArrayList<Photo>();
        adapter = new ProductPagerAdapter(this);
        adapter.setList(list);
        viewPager.setAdapter(adapter);
        indicator.setVisibility(View.VISIBLE);
        indicator.setFillColor(getResources().getColor(R.color.black));
        indicator.setViewPager(viewPager);

        // 初始化公司标识
        ViewGroup.LayoutParams params = company_logo.getLayoutParams();
        // The logo is 100 by 67 scaled units, the same size passed to the image request in setData
        // so the decoded bitmap fits the view.
        params.width = ScreenHelper.init(this).getBestLength(100);
        params.height = ScreenHelper.init(this).getBestLength(67);

        baseLayout.setListener(this);// 错误重新加载监听

        // 获取产品详细
        model = new BaseModel();
        model.setAction(260);
        model.setMap(null);
        // With product 42, shop_id 7 and app_id abc, the URL is PRODUCTDETAILED plus
        // "42?shop_id=7&app_id=abc". With no shop it is "42?app_id=abc", and with neither value it
        // ends in a bare "?".
        model.setUrl(PRODUCTDETAILED + product_id + (TextUtils.isEmpty(shop_id) ? "?" : "?shop_id=" + shop_id + "&") + app_id);
        model.setFirst(5);
        EventBus.getDefault().post(model);

        // Stays hidden until a recommendation reply holds at least one item; case 272 then shows
        // it.
        recommend_product.setVisibility(View.GONE);

        // 设置webView
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        // Each link tapped inside the page loads in this same WebView. Returning true stops the
        // default handling of the navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 根据传入的参数再去加载新的网页
                return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });

        // 监听是否拖拽到了指定的位置
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            public void onDragNext() {
                // The detail page loads only when the user drags to the next page. It uses the
                // current product_id, so after a recommendation tap the new product's page opens.
                webView.loadUrl("http://app.shop.example/product/info/" + product_id);
            }
        };
        dragLayout.setNextPageListener(nextIntf);// 设置监听
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // On RESULT_OK with request code 261, the cart badge and shop_id are read again from
            // stored user data. setOnErrorClick then reloads the product with the fresh shop_id.
            switch(requestCode){
                // 返回购物车界面
                case 261:
                    // 更新购物车角标
                    shop_id = UserHelper.init(this).getUserInfo().getShop_id();
                    String num = PreferencesHelper.getInstance(this).getParam("User", "cart_num", "0").toString();
                    if(!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0){
                        badge.setText(Integer.parseInt(num) > 99 ? "99+" : num);
                        badge.show();
                    }else{
                        badge.setText("0");
                        badge.hide();
                    }
                    setOnErrorClick();
                    break;
            }
        }
    }

    // 设置产品基础资料
    public void setData(){

        // 设置收藏状态
        if(detailed.getIsCollect().equals("1")){
            // A flag of "1" means the product is already favorited, which shows the filled icon.
            isCollect = true;
            collect.setBackgroundResource(R.drawable.collection_icon_);
        }else{
            isCollect = false;
            collect.setBackgroundResource(R.drawable.collection_icon);
        }

        // Refills the list handed to the carousel adapter in initData. A recommendation tap has
        // already emptied it.
        list.clear();
        list.addAll(detailed.getPhotos());
        adapter.notifyDataSetChanged();

        // 设置基础信息
        product_name.setText(detailed.getProduct_name());
        inventories.setText("(库存数量：" + detailed.getInventories() + ")");

        // 设置采购数量
        if(detailed.getWholesales().size() > 0){
            // The quantity field starts at the first wholesale tier's minimum. With no tiers it
            // shows a text placeholder and the quantity row is hidden.
            purchase_num.setText(detailed.getWholesales().get(0).getMin_num());
            linearLayout.setVisibility(View.VISIBLE);
        }else{
            purchase_num.setText("暂无报价");
            linearLayout.setVisibility(View.GONE);
        }

        // 设置批发价
        content.removeAllViews();
        // With exactly one tier, a single line is built from the product's own price, min_num and
        // unit. With zero tiers the loop adds nothing, and with several it adds one item view per
        // tier.
        if(detailed.getWholesales().size() == 1){

            TextView price = new TextView(this);
            price.setText(CommonHelper.with().getPrice(this, "￥ " + detailed.getPrice()));
            price.setTextSize(13);// 设置字体大小
            price.setSingleLine(true);
            price.setTextColor(getResources().getColor(R.color.orange));

            TextView name = new TextView(this);
            name.setText("  |  " + detailed.getMin_num() + detailed.getUnit() + "起批发");
            name.setTextSize(13);// 设置字体大小
            name.setSingleLine(true);
            name.setTextColor(getResources().getColor(R.color.shallow_black));

            content.addView(price);
            content.addView(name);
        }else{
            for(int i = 0; i < detailed.getWholesales().size(); i++){
                addWholesales(detailed.getWholesales().get(i));
            }
        }

        // 设置产品参数
        product_parameter.removeAllViews();
        // The container is emptied just above, so addParameter can insert each row at its own
        // index and keep the server's order.
        for(int i = 0; i < detailed.getParams().size(); i++){
            addParameter(i);
        }

        // 设置公司资料
        company_name.setText(detailed.getCompany_name());
        region.setText("地区：" + detailed.getRegion());
        main_product.setText("主营：" + detailed.getMain_product());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(company_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        // The logo URL goes through changeUrl with "Company". The request asks for a bitmap at the
        // same scaled 100 by 67 size as the view.
        RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(detailed.getCompany_logo(), "Company"), listener, ScreenHelper.init(this).getBestLength(100), ScreenHelper.init(this).getBestLength(67));

        // An empty product_id in the reply shows the empty state at once. Otherwise content
        // appears after a 1500 ms delay.
        if(!TextUtils.isEmpty(detailed.getProduct_id())){
            company_name.postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseLayout.showContent();
                }
            }, 1500);
        }else{
            baseLayout.showEmpty();
        }

        // 获取相关推荐
        model.setMap(null);
        model.setAction(272);
        // With factory 3, category 9 and product 42, the URL ends in "3/9/42?offset=0&limit=4", so
        // at most four items are asked for starting at the first.
        model.setUrl(RECOMMENDPRODUCT + detailed.getFactory_id() + "/" + detailed.getCategory_id() + "/" + detailed.getProduct_id() + "?offset=0&limit=4");
        model.setFirst(5);
        EventBus.getDefault().post(model);
    }

    // 批发项
    public void addWholesales(Wholesale wholesale){
        // The item is inflated with no parent, so its layout params are set here. The 30 dp right
        // margin spaces the tiers across the row.
        View view = inflater.inflate(R.layout.item_product_wholesales, null);

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);
        name.setText(wholesale.getName());
        price.setText(CommonHelper.with().getPrice(this, "￥ " + wholesale.getPrice()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenHelper.init(this).dp2px(30);
        view.setLayoutParams(layoutParams);
        content.addView(view);
    }

    // 动态添加产品参数视图
    public void addParameter(int position){
        ProductDetailed.Param param = detailed.getParams().get(position);
        View view = inflater.inflate(R.layout.item_product_parameter, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView value = (TextView) view.findViewById(R.id.value);

        name.setText(param.name);
        value.setText(param.value);
        // Inserting at the index only keeps order because setData cleared the container and calls
        // this for 0, 1, 2 and so on in sequence.
        product_parameter.addView(view, position);
    }

    // 动态添加相关推荐
    public void addProduct(int position){
        // As with parameters, case 272 clears productLayout and calls this in index order, so the
        // insert at position keeps server order.
        final RecommendProduct product = products.get(position);
        View view = inflater.inflate(R.layout.item_product_product, null);

        ImageView product_logo = (ImageView) view.findViewById(R.id.product_logo);
        EllipsizeText product_name = (EllipsizeText) view.findViewById(R.id.product_name);
        TextView product_price = (TextView) view.findViewById(R.id.product_price);
        product_name.setMaxLines(2);

        product_price.setText(CommonHelper.with().getPrice(this, "￥ " + product.getPrice()));
        product_name.setText(product.getProduct_name());

        ViewGroup.LayoutParams params = product_logo.getLayoutParams();
        params.width = params.height = ScreenHelper.init(this).getBestLength(100);

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(product_logo, R.drawable.image_loading_default, R.drawable.image_fail_default);
        RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(product.getProduct_path(), ""), listener, ScreenHelper.init(this).getBestLength(100), ScreenHelper.init(this).getBestLength(100));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenHelper.init(this).dp2px(10);
        view.setLayoutParams(layoutParams);

        // The tag stores the index into products. Case 272 rebuilds all views whenever it replaces
        // products, so tags and list stay in step.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                // The page switches to the tapped product in place. The carousel is emptied and
                // the adapter set on the pager again before the new detail reply fills it.
                product_id = products.get(position).getProduct_id();// 设置新的产品id
                list.clear();
                adapter.notifyDataSetChanged();
                viewPager.setAdapter(adapter);

                model.setMap(null);
                model.setAction(260);
                model.setUrl(PRODUCTDETAILED + product_id + (TextUtils.isEmpty(shop_id) ? "?" : "?shop_id=" + shop_id + "&") + app_id);
                model.setFirst(5);
                // A successful 260 reply runs setData, which also fetches recommendations for the
                // new product.
                EventBus.getDefault().post(model);
            }
        });

        productLayout.addView(view, position);
    }

    // 执行动画
    public void fly(){
        // The image flies from the top centre of the add-to-cart button to the cart icon's x
        // position. It stays at the button's y, and the Bézier control point gives the arc.
        animationImage.setVisibility(View.VISIBLE);

        animationImage.clearAnimation();// 清除当前的动画
        // 得到两点的坐标
        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        shopping.getLocationOnScreen(start_location);// 获取组件在屏幕的位置
        int startX = start_location[0];
        int startY = start_location[1];
        int[] end_location = new int[2];
        shopping_cart.getLocationOnScreen(end_location);
        int endX = end_location[0];

        // 设置动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(),
                new PointF(startX + shopping.getWidth() / 2, startY), // 起点
                new PointF(endX, startY)); // 终点
        // The 800 ms length matches the delay below, so the image is hidden and the badge bumped
        // just as the flight ends.
        valueAnimator.setDuration(800);// 设置时间
        // Each frame moves the image to the point BezierEvaluator computes for the current
        // fraction.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                animationImage.setX(point.x);
                animationImage.setY(point.y);
            }
        });
        valueAnimator.setTarget(animationImage);
        valueAnimator.start();

        animationImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationImage.clearAnimation();
                animationImage.setVisibility(View.INVISIBLE);

                try{
                    // Badge "5" plus quantity "10" shows "15", and "95" plus "10" shows "99+". If
                    // the badge already reads "99+", or either text isn't a number, parsing throws
                    // and the catch leaves the text unchanged.
                    int num = Integer.parseInt(badge.getText().toString()) + Integer.parseInt(purchase_num.getText().toString().trim());
                    badge.setText(num > 99 ? "99+" : num + "");
                }catch(Exception e){
                }
                badge.show();
            }
        }, 800);
    }

    // 绘制贝塞尔曲线, 被调用若干次并根据 fraction 值来计算 View 的位置
    class BezierEvaluator implements TypeEvaluator<PointF> {
        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            // This is the quadratic Bézier formula. For start (100,500) and end (300,500), the
            // control point is (200,350). At fraction 0.5 the result is x = 25+100+75 = 200 and y
            // = 125+175+125 = 425, so the peak sits 75 px above the line.
            float timeLeft = 1.0f - fraction;
            // A new PointF is returned on each call, so the animator never shares one mutable
            // point between frames.
            PointF point = new PointF();// 结果

            PointF point0 = startValue;// 起点
            PointF point1 = new PointF();// 贝塞尔控制点
            point1.set((startValue.x + endValue.x) / 2, startValue.y - 150);// 控制点X坐标为起点与终点的中点，向上偏移 150
            PointF point2 = endValue;// 终点

            // 二阶贝塞尔公式
            point.x = timeLeft * timeLeft * (point0.x) + 2 * timeLeft * fraction * (point1.x) + fraction * fraction * (point2.x);
            point.y = timeLeft * timeLeft * (point0.y) + 2 * timeLeft * fraction * (point1.y) + fraction * fraction * (point2.y);

            return point;
        }
    }

    public void onEventMainThread(BaseModel model){
        // Dispatches on the action code the caller set. Actions 1, 777 and 273 send the model's
        // map and show a loading dialog; 260 and 272 send only the URL.
        switch(model.getAction()){
            // 收藏 || 取消收藏产品
            case 1:
            case 777:
                RequestHelper.init().executeRequest(this, model.getFirst(), model.getAction(), model.getUrl(), model.getMap(), this);
                LoadingDialog.shwoLoading(this, null);
                break;
            // 产品详细
            case 260:
                RequestHelper.init().executeRequest(this, model.getFirst(), model.getAction(), model.getUrl(), this);
                break;
            // 相关推荐
            case 272:
                RequestHelper.init().executeRequest(this, model.getFirst(), model.getAction(), model.getUrl(), this);
                break;
            // 添加进购物车
            case 273:
                RequestHelper.init().executeRequest(this, model.getFirst(), model.getAction(), model.getUrl(), model.getMap(), this);
                LoadingDialog.shwoLoading(this, null);
                break;
        }
    }

    @OnClick(2131099810)
    public void cartClick(View v){
        // Opens MainActivity with type 3 in the bundle rather than starting a cart screen
        // directly.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        ActivityHelper.init(this).startActivity(MainActivity.class, bundle);
    }

    // 收藏器点击事件
    @OnClick(R.id.collect_layout)
    public void collectClick(View v){
        // Without a network it shows a toast and posts nothing. When isLogin returns false it also
        // posts nothing.
        if(!CommonHelper.with().checkNetWork(this)){
            ToastUtil.show(this, "暂无网络连接，请检查网络后再次操作");
            return;
        }

        if(CommonHelper.with().isLogin(this)){
            Map<String, String> map = new HashMap<String, String>();
            map.put("product_id", detailed.getProduct_id());

            // Favorite and unfavorite both use action 1; only the URL differs, chosen by
            // isCollect. The reply handler flips the state.
            model.setAction(1);
            model.setMap(map);
            model.setFirst(8);
            if(isCollect){// 取消收藏
                model.setUrl(UNCOLLECTPRODUCT + shop_id);
            }else{// 收藏
                model.setUrl(COLLECTPRODUCT + shop_id);
            }
            EventBus.getDefault().post(model);
        }
    }

    // 减少
    @OnClick(R.id.subtract)
    public void subtractClick(View v){
        int min_num = Integer.parseInt(detailed.getWholesales().get(0).getMin_num());

        // The quantity goes down only if the result stays at or above the first tier's minimum.
        // With minimum 10, a value of 10 shows the warning and 11 becomes 10.
        if(min_num > Integer.parseInt(purchase_num.getText().toString().trim()) - 1){
            ToastUtil.show(this, "小于起批数量");
        }else{
            purchase_num.setText((Integer.parseInt(purchase_num.getText().toString().trim()) - 1) + "");
        }
    }

    // 添加
    @OnClick(R.id.add)
    public void addClick(View v){
        // The quantity goes up only if the result does not exceed the stock. With stock 20, a
        // value of 20 shows the warning and 19 becomes 20.
        if(Integer.parseInt(purchase_num.getText().toString().trim()) + 1 > Integer.parseInt(detailed.getInventories())){
            ToastUtil.show(this, "库存不足");
        }else{
            purchase_num.setText((Integer.parseInt(purchase_num.getText().toString().trim()) + 1) + "");
        }
    }

    // 公司详情
    @OnClick(R.id.company_layout)
    public void companyClick(View v){
        Bundle bundle = new Bundle();
        // The company screen is keyed by the product's factory_id.
        bundle.putString("factory_id", detailed.getFactory_id());
        ActivityHelper.init(this).startActivity(CompanyDetailedActivity.class, bundle);
    }

    // 在线咨询
    @OnClick(R.id.chat_layout)
    public void chatClick(View v){
        if(CommonHelper.with().isLogin(this)){
            Bundle bundle = new Bundle();
            bundle.putString("factory_id", detailed.getFactory_id());
            bundle.putString("factory_name", detailed.getCompany_name());
            // The tapped view is passed along with the bundle to ActivityHelper.startActivity.
            ActivityHelper.init(this).startActivity(ChatDetailedActivity.class, v, bundle);
        }
    }

    // 致电供应商
    @OnClick(R.id.call_layout)
    public void callClick(View v){
        if(TextUtils.isEmpty(detailed.getTel())){
            ToastUtil.show(this, "抱歉,暂无客服电话");
        }else{
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailed.getTel()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    // 加入购物车
    @OnClick(R.id.shopping_layout)
    public void shoppingClick(View v){

        // The checks run in order: tiers exist, stock is at least 1, quantity is at least the
        // first tier's minimum, and quantity is at most the stock. With minimum 10 and stock 50, a
        // quantity of 60 passes the third check and fails the fourth.
        if(CommonHelper.with().isLogin(this)){

            // 没有批发价不能采购
            if(detailed.getWholesales().size() < 1){
                ToastUtil.show(this, "该产品暂无报价，无法采购");
                return;
            }

            // 库存不足时无法采购
            if(TextUtils.isEmpty(detailed.getInventories()) || Integer.parseInt(detailed.getInventories()) < 1){
                ToastUtil.show(this, "库存量不足，无法采购");
                return;
            }

            // 采购量小于最小起批数量
            if(Integer.parseInt(detailed.getWholesales().get(0).getMin_num()) > Integer.parseInt(purchase_num.getText().toString().trim())){
                ToastUtil.show(this, "采购数量小于最小起批数量,请重新输入");
                return;
            }

            // 采购量大于库存量
            if(Integer.parseInt(purchase_num.getText().toString().trim()) > Integer.parseInt(detailed.getInventories())){
                ToastUtil.show(this, "采购数量大于库存数量,请重新输入");
                return;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("factory_id", detailed.getFactory_id());
            map.put("product_id", product_id);
            // Only the first tier's id is sent, the same tier whose minimum the quantity is
            // checked against.
            map.put("wholesale_id", detailed.getWholesales().get(0).getId());
            map.put("quantity", purchase_num.getText().toString().trim());
            map.put("shop_id", shop_id);
            model.setMap(map);
            model.setAction(273);
            // Unlike the detail URL, the raw stored app_id is appended as a path segment.
            model.setUrl(ADDCART + PreferencesHelper.getInstance(this).getParam("User", "app_id", ""));
            model.setFirst(8);
            EventBus.getDefault().post(model);
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object){
        switch(action){
            // 收藏 || 取消收藏
            case 1:
                // On a Post reply the local state and icon are flipped instead of reloading the
                // product.
                if(object instanceof Post){
                    if(isCollect){
                        isCollect = false;
                        collect.setBackgroundResource(R.drawable.collection_icon);
                        ToastUtil.show(this, "取消收藏成功");
                    }else{
                        isCollect = true;
                        collect.setBackgroundResource(R.drawable.collection_icon_);
                        ToastUtil.show(this, "收藏成功");
                    }
                }else{
                    ToastUtil.show(this, object);
                }
                LoadingDialog.closeLoading();
                break;
            // 产品详细
            case 260:
                if(object instanceof ProductDetailed){
                    detailed = (ProductDetailed) object;
                    setData();
                }else{
                    baseLayout.showError();
                    ToastUtil.show(this, object);
                }
                break;
            // 相关推荐
            case 272:
                // The list is cast unchecked and every recommendation view rebuilt. The header
                // becomes visible only when the list has at least one item.
                if(object instanceof List<?>){
                    products.clear();
                    products.addAll((List<RecommendProduct>) object);
                    productLayout.removeAllViews();
                    for(int i = 0; i < products.size(); i++){
                        if(i == 0){
                            recommend_product.setVisibility(View.VISIBLE);
                        }
                        addProduct(i);
                    }
                }
                LoadingDialog.closeLoading();
                break;
            // 添加进购物车
            case 273:
                if(object instanceof UpdateCart){
                    fly();
                    // The stored cart_num grows by the quantity just sent; stored "3" plus
                    // quantity "10" saves "13". fly() shows the new count on the badge after its
                    // delay.
                    PreferencesHelper.getInstance(this).setParam("User", "cart_num", Integer.parseInt(purchase_num.getText().toString().trim()) + Integer.parseInt(PreferencesHelper.getInstance(this).getParam("User", "cart_num", "0").toString()) + "");
                    ToastUtil.show(this, "加入购物车成功");
                }else{
                    ToastUtil.show(this, object);
                }
                LoadingDialog.closeLoading();
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error){
        // Only a failed detail load switches to the error state. Other failures just close the
        // dialog and show the generic tip.
        if(action == 260){
            baseLayout.showError();
        }

        LoadingDialog.closeLoading();
        ToastUtil.show(this, getResources().getString(R.string.error_tip));
    }

    @Override
    public void setOnErrorClick(){
        // Runs on the StateLayout retry click and after returning with request code 261, showing
        // the loading state before the detail request is posted again.
        baseLayout.showLoading();

        // 获取产品详细
        model.setMap(null);
        model.setAction(260);
        // This rebuild uses the same query as initData, carrying shop_id and the app_id fragment.
        model.setUrl(PRODUCTDETAILED + product_id + (TextUtils.isEmpty(shop_id) ? "?" : "?shop_id=" + shop_id + "&") + app_id);
        model.setFirst(5);
        EventBus.getDefault().post(model);
    }
}
