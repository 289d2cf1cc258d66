/*
 * Lists products in a ProductFragment and steers the list by posting one shared ProductModel on
 * the default EventBus, whose parameter string is a query fragment built from category, brand,
 * keywords, sort order and screen filters. initData, run from onCreate, reads the starting values
 * from the intent's "bundle" extra, attaches the fragment and builds the model, so onStart can
 * post it. The sort clicks, the search page result and the screen page result each rebuild the
 * string from the shared fields and post the same model again. The search and screen pages are
 * opened for results under request codes 0x102 and 0x101.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.annotations.annotation.event.OnRadioGroupCheckedChange;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductAdapter;
import com.torlatec.purchase.core.fragment.ProductFragment;
import com.torlatec.purchase.model.ProductModel;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

/**
 * 类的作用: Fragment产品搜索
 */
@ContentView(R.layout.activity_product)
public class ProductActivity extends BaseActivity {

    @ViewInject(R.id.key_text)
    TextView key_text;

    @ViewInject(R.id.content)
    LinearLayout content;

    private ProductFragment fragment;

    /**
     * Price sort toggle; it starts false, so the first price click sends sort_order 2 and the next
     * sends 1.
     */
    private boolean price;

    /**
     * Sales sort toggle; it starts false, so the first sales click sends sort_order 4 and the next
     * sends 3.
     */
    private boolean sales;

    private FragmentManager manager;

    private String category_id;

    private String brand_id;

    private String keywords;

    /**
     * Category, brand and optional sort_order part of the parameter string.
     */
    private String paramenter;

    /**
     * Filter part rebuilt from the screen page result; it stays empty until that page returns.
     */
    private String paramenter2;

    /**
     * Raw filter string last returned by the screen page, sent back to it so it gets the previous
     * filter.
     */
    private String extra;

    ProductModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().post(model);
    }

    @Override
    public void initData() {

        // The launching intent must carry a "bundle" extra; each of the three values may be
        // missing, and TextUtils.isEmpty then treats it as empty.
        category_id = getIntent().getBundleExtra("bundle").getString("category_id");
        brand_id = getIntent().getBundleExtra("bundle").getString("brand_id");
        keywords = getIntent().getBundleExtra("bundle").getString("keywords");

        if (!TextUtils.isEmpty(keywords)) {
            key_text.setText(keywords);
        } else {
            key_text.setText("按关键字搜索产品");
        }

        extra = "";
        fragment = new ProductFragment();
        //获取Fragment管理器
        manager = getSupportFragmentManager();
        //Fragment添加到Activity中
        manager.beginTransaction().replace(R.id.content, fragment).commit();

        //拼接地址
        model = new ProductModel();
        // Only the parameter string is changed on this model afterwards; offset 0 and first 5 stay
        // as set here.
        model.setAction(265);
        model.setOffset(0);
        model.setFirst(5);
        // Each part is added only when non-empty, e.g. category_id "12", no brand and keywords
        // "tea" give "&category_id=12&keywords=tea".
        paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id);//初始值category_id
        paramenter2 = "";
        model.setParamenter(paramenter + paramenter2 + (TextUtils.isEmpty(keywords) ? "" : "&keywords=" + URLEncoder.encode(keywords)));

    }

    /**
     * 在线客服
     *
     * @param view
     */
    @OnClick(R.id.operate)
    public void operateClick(View view) {
        if (CommonHelper.with().isLogin(this)) {
            ActivityHelper.init(this).startActivity(ChatActivity.class);
        }
    }

    @OnClick(R.id.search_click)
    public void searchClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("tip", "按关键字搜索产品");
        bundle.putString("type", "2");
        intent.putExtra("bundle", bundle);
        // The keywords chosen on the search page arrive in onActivityResult under this request
        // code.
        startActivityForResult(intent, 0x102);
    }

    /**
     * 换行显示
     *
     * @param group
     * @param checkedId
     */
    @OnRadioGroupCheckedChange(R.id.group)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio0:
                // Switches the fragment's adapter layout; ids other than these two radios are
                // ignored.
                fragment.setType(ProductAdapter.Type.LINE_ONE);
                break;
            case R.id.radio1:
                fragment.setType(ProductAdapter.Type.LINE_TWO);
                break;
        }
    }

    @OnClick(R.id.radio)
    public void radioClick(View view) {
        // Rebuilding without sort_order drops any price or sales sort chosen earlier.
        paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id);
        model.setParamenter(paramenter + paramenter2 + (TextUtils.isEmpty(keywords) ? "" : "&keywords=" + URLEncoder.encode(keywords)));
        EventBus.getDefault().post(model);
    }

    @OnClick(R.id.sales)
    public void salesClick(View view) {
        paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id) + "&sort_order=" + (sales ? "3" : "4");
        model.setParamenter(paramenter + paramenter2 + (TextUtils.isEmpty(keywords) ? "" : "&keywords=" + URLEncoder.encode(keywords)));
        EventBus.getDefault().post(model);
        // The toggle flips only after posting, so the value just sent decides the next click's
        // order.
        sales = !sales;
    }


    @OnClick(R.id.price)
    public void priceClick(View view) {
        paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id) + "&sort_order=" + (price ? "1" : "2");
        model.setParamenter(paramenter + paramenter2 + (TextUtils.isEmpty(keywords) ? "" : "&keywords=" + URLEncoder.encode(keywords)));
        EventBus.getDefault().post(model);
        price = !price;
    }

    /**
     * 筛选页面
     *
     * @param view
     */
    @OnClick(R.id.screen)
    public void click(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        bundle.putString("paramenter", extra);
        // The chosen filters come back in onActivityResult under request code 0x101.
        ActivityHelper.init(this).startActivityForResult(ScreenActivity.class, bundle, 0x101);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x101:
                    // Splitting on "&" and starting at index 1 skips the text before the first
                    // "&". For example, "&price=1-5&attr_value_id=3&attr_value_id=7" gives
                    // paramenter2 "&price=1-5" and the ids "3,7,", which become
                    // "&attr_value_id=3,7" once the trailing comma is cut.
                    extra = data.getStringExtra("paramenter");
                    paramenter2 = "";
                    StringBuffer attr_value_id = new StringBuffer();
                    String[] strings = extra.split("&");
                    for (int i = 1; i < strings.length; i++) {
                        if (strings[i].contains("attr_value_id")) {
                            // Each attr_value_id entry contributes the text after its "=" to one
                            // comma list, so repeated ids are merged into a single parameter.
                            attr_value_id.append(strings[i].split("=")[1]).append(",");
                        } else {
                            paramenter2 += "&" + strings[i];
                        }
                    }
                    if (attr_value_id.length() > 0) {
                        paramenter2 += "&attr_value_id=" + attr_value_id.substring(0, attr_value_id.length() - 1).toString();
                    }
                    keywords = "";

                    // Keywords are cleared and left out, so the filtered list combines only
                    // paramenter with the new filters.
                    model.setParamenter(paramenter + paramenter2);
                    EventBus.getDefault().post(model);
                    break;
                case 0x102:
                    // A new keyword search clears category, brand and screen filters, so the query
                    // carries only the keywords.
                    category_id = "";
                    brand_id = "";
                    paramenter2 = "";
                    keywords = data.getStringExtra("keywords");
                    paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id);
                    model.setParamenter(paramenter + paramenter2 + (TextUtils.isEmpty(keywords) ? "" : "&keywords=" + URLEncoder.encode(keywords)));
                    EventBus.getDefault().post(model);
                    break;
            }

            // The header shows the active keywords, or the placeholder prompt when none are left
            // after either result.
            if (!TextUtils.isEmpty(keywords)) {
                key_text.setText(keywords);
            } else {
                key_text.setText("按关键字搜索产品");
            }
        }
    }
}
