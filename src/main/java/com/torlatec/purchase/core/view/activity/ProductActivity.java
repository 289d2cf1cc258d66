/*
 * Hosts a ProductFragment list and rebuilds its product query whenever the user sorts, searches or
 * filters. The query is built from three parts kept in fields, always joined in this order:
 * paramenter (category, brand and sort order), paramenter2 (filter conditions), then the
 * URL-encoded keyword. Each refresh sets isRefresh on the fragment and hands the joined string to
 * its presenter. Search and filter open child screens whose results arrive in onActivityResult,
 * and each result clears the parts the other one set. The radio group only switches the fragment's
 * display style.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.core.view.fragment.ProductFragment;
import com.torlatec.purchase.utils.ActivityHelper;

import java.net.URLEncoder;

public class ProductActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.search_key)
    TextView search_key;
    @Bind(R.id.radioButton1)
    RadioButton radioButton;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;

    private ProductFragment fragment;
    private FragmentManager manager;
    private String category_id;//分类对应的id
    private String brand_id;//品牌对应的id
    private String paramenter;//请求参数  包含id值
    private String paramenter2;//请求参数  包含筛选条件
    private String keyword;//搜索关键字
    private String filter;//筛选条件
    /**
     * Each flag flips on every tap of its button, so repeated taps alternate between two
     * sort_order codes.
     */
    private boolean price;//价格排序  切换升降序
    private boolean sales;//销量排序  切换升降序

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {

        builder.setIsBack(true).build();

        if (getIntent().getBundleExtra("bundle") != null) {
            category_id = getIntent().getBundleExtra("bundle").getString("category_id");
            brand_id = getIntent().getBundleExtra("bundle").getString("brand_id");
            keyword = getIntent().getBundleExtra("bundle").getString("keyword");
        }

        if (!TextUtils.isEmpty(keyword)) {
            search_key.setText(keyword);
        } else {
            search_key.setText("按关键字搜索产品");
        }

        // Empty ids leave their key out; for example, category 12 with no brand gives
        // "&category_id=12".
        paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id)
                + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id);
        paramenter2 = "";
        fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        // The first request goes through the fragment arguments rather than the presenter, and
        // carries no filter part since paramenter2 starts empty.
        bundle.putString("paramenter", paramenter + (TextUtils.isEmpty(keyword) ? "" : "&keywords=" + URLEncoder.encode(keyword)));
        fragment.setArguments(bundle);
        manager = getSupportFragmentManager();
        // The fragment is added here because radioClick and onActivityResult both call into it.
        manager.beginTransaction().add(R.id.content, fragment).commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 搜索
     */
    @OnClick(R.id.search)
    public void searchClick(View view) {
        // 257 is the request code onActivityResult matches for the search result.
        ActivityHelper.init(this).startActivityForResult(SearchActivity.class, 257);
    }

    /**
     * 切换展示样式
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio0 and radio1 map to styles 1 and 2; any other id does nothing.
        switch (checkedId) {

            case R.id.radio0:
                fragment.changeType(1);
                break;
            case R.id.radio1:
                fragment.changeType(2);
                break;
        }
    }

    /**
     * 切换排序方式
     */
    @OnClick({R.id.radioButton1, R.id.radioButton2, R.id.radioButton3})
    public void radioClick(View view) {
        // Button1 drops sort_order. Button2 sends 4 while sales is false,
        // then 3, alternating on each tap. Button3 does the same with 2 and 1 for price.
        switch (view.getId()) {
            case R.id.radioButton1:
                paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id);
                break;
            case R.id.radioButton2:
                paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id)
                        + "&sort_order=" + (sales ? "3" : "4");
                sales = !sales;
                break;
            case R.id.radioButton3:
                paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id)
                        + "&sort_order=" + (price ? "1" : "2");
                price = !price;
                break;
        }
        fragment.isRefresh = true;
        // For example, category 12, price tapped once and keyword "tea" give
        // "&category_id=12&sort_order=2&keywords=tea".
        fragment.getPresenter().requsetProduct(paramenter + paramenter2 + (TextUtils.isEmpty(keyword) ? "" : "&keywords=" + URLEncoder.encode(keyword)));
    }

    /**
     * 跳转筛选
     */
    @OnClick(R.id.radioButton4)
    void filterClick() {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        // The current filter string is sent to the filter screen along with the category; 258
        // marks its result.
        bundle.putString("filter", filter);
        ActivityHelper.init(this).startActivityForResult(FilterActivity.class, bundle, 258);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    // A new search drops category, brand, filter conditions and sort order, so the
                    // next request carries only the keyword.
                    category_id = "";
                    brand_id = "";
                    paramenter2 = "";
                    paramenter = "";
                    keyword = data.getStringExtra("keyword");
                    if (!TextUtils.isEmpty(keyword)) {
                        search_key.setText(keyword);
                    } else {
                        search_key.setText("按关键字搜索产品");
                    }
                    break;
                case 258:
                    filter = data.getStringExtra("filter");
                    paramenter2 = "";
                    // Filtering drops the keyword, the reverse of what a search result does.
                    keyword = "";
                    search_key.setText("按关键字搜索产品");
                    StringBuffer buffer = new StringBuffer();
                    // The loop starts at 1, skipping the piece before the first "&". Each
                    // attr_value_id value is gathered into one comma list, and every other pair is
                    // copied as is. For example, "&brand_id=3&attr_value_id=5&attr_value_id=7"
                    // gives "&brand_id=3&attr_value_id=5,7".
                    String[] split = filter.split("&");

                    for (int i = 1; i < split.length; i++) {
                        if (split[i].contains("attr_value_id")) {
                            buffer.append(split[i].split("=")[1] + ",");
                        } else {
                            paramenter2 += "&" + split[i];
                        }
                    }
                    if (buffer.length() > 0) {
                        // The length check keeps the key out when no attribute was picked; the
                        // substring trims the trailing comma.
                        paramenter2 += "&attr_value_id=" + buffer.substring(0, buffer.length() - 1).toString();
                    }
                    // setChecked fires no click, so radioClick does not run. paramenter is reset
                    // here to match the default sort.
                    paramenter = (TextUtils.isEmpty(category_id) ? "" : "&category_id=" + category_id) + (TextUtils.isEmpty(brand_id) ? "" : "&brand_id=" + brand_id);
                    radioButton.setChecked(true);
                    break;
            }
            // Runs for both request codes, but only when the child returned RESULT_OK; a cancelled
            // screen leaves the list untouched.
            fragment.isRefresh = true;
            fragment.getPresenter().requsetProduct(paramenter + paramenter2 + (TextUtils.isEmpty(keyword) ? "" : "&keywords=" + URLEncoder.encode(keyword)));
        }

    }
}
