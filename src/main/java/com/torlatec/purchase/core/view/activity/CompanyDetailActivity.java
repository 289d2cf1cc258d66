/*
 * Shows one company's profile and its recommended products, and handles collecting, chat, calling
 * and adding a product to the cart. initData reads factory_id from the intent's "bundle" extra,
 * wires the product list, and asks the presenter for the company detail. Responses return through
 * onDataSuccess keyed by an action code; the detail response fills detail and calls setData, which
 * then requests the recommended products. detail is assigned only there, so the click handlers
 * that read it depend on that response having arrived. A failed detail request switches
 * stateLayout to its error view, and its retry repeats the request.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CompanyDetailedAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.CompanyDetailBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.ProductBean;
import com.torlatec.purchase.bean.UpdateCartBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.CompanyDetailPresenter;
import org.apmem.tools.layouts.FlowLayout;
import com.torlatec.purchase.custom.ListViewForScrollView;
import com.torlatec.purchase.custom.MultiStateView;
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
 * 公司详情页
 */
@RequiresPresenter(CompanyDetailPresenter.class)
public class CompanyDetailActivity extends BaseActivity<CompanyDetailPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private CompanyDetailedAdapter adapter;
    /**
     * The list the adapter displays; product responses refill it in place, so the adapter keeps
     * the same list reference.
     */
    private List<ProductBean> products;
    private String factory_id;
    /**
     * Set from is_collected in setData and flipped after each successful collect or uncollect
     * response; it picks which of the two presenter calls collectClick makes.
     */
    private boolean isCollect;
    private CompanyDetailBean detail;
    /**
     * Non-empty main product names split from a comma-separated string, rendered as tags by
     * makeTextView.
     */
    private List<String> list;
    @Bind(R.id.company_logo)
    ImageView company_logo;
    @Bind(R.id.company_name)
    TextView company_name;
    @Bind(R.id.collect)
    ImageView collect;
    @Bind(R.id.returnable)
    ImageView returnable;
    @Bind(R.id.guarantee)
    ImageView guarantee;
    @Bind(R.id.company_address)
    TextView company_address;
    @Bind(R.id.contacts_layout)
    LinearLayout contacts_layout;
    @Bind(R.id.contacts)
    TextView contacts;
    @Bind(R.id.contact_number)
    TextView contact_number;
    @Bind(R.id.flowLayout)
    FlowLayout flowLayout;
    @Bind(R.id.listView)
    ListViewForScrollView listView;
    /**
     * Minimum quantity of the product last sent to the cart; the cart response adds it to the
     * stored cart count, so onClick sets it before calling addCart.
     */
    private String min_num;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company_detail;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the inherited factory so that each presenter it creates is given this activity as
        // its view before it is returned.
        final PresenterFactory<CompanyDetailPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<CompanyDetailPresenter>() {
            @Override
            public CompanyDetailPresenter createPresenter() {
                CompanyDetailPresenter presenter = superFactory.createPresenter();
                presenter.takeView(CompanyDetailActivity.this);
                return presenter;
            }
        });


    }

    @Override
    protected void initData() {
        builder.setTitle("公司首页").setIsBack(true).build();

        // Without the extra, factory_id stays null and the detail request is still made with it.
        if (getIntent().getBundleExtra("bundle") != null) {
            factory_id = getIntent().getBundleExtra("bundle").getString("factory_id");
        }

        list = new ArrayList<>();
        products = new ArrayList<>();
        adapter = new CompanyDetailedAdapter(this, this);
        adapter.setList(products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        stateLayout.setOnStatusListener(this);
        getPresenter().requsetCompanyDetail(factory_id);

    }

    public void setData() {

        ViewGroup.LayoutParams params = company_logo.getLayoutParams();
        // The logo is made square, and the same size goes into the image URL and into resize; if
        // getBestLength returns 270, changeUrl receives "270x270".
        params.width = params.height = ScreenHelper.init(this).getBestLength(90);
        RequestManager.loadImage().load(CommonHelper.with()
                .changeUrl(detail.getCompany_logo(), params.width + "x" + params.height))
                .resize(params.width, params.height)
                .placeholder(R.mipmap.image_loading_default)
                .error(R.mipmap.image_fail_default)
                .centerInside()
                .into(company_logo);


        // Only the exact string "1" counts as collected; any other value shows the uncollected
        // icon.
        if (detail.getIs_collected().equals("1")) {
            isCollect = true;
            RequestManager.loadImage().load(R.mipmap.collect_icon_).into(collect);
        } else {
            isCollect = false;
            RequestManager.loadImage().load(R.mipmap.collect_icon).into(collect);
        }

        list.clear();
        // Empty pieces are skipped, so "a,,b," yields the two tags a and b, and an empty string
        // yields none.
        String[] split = detail.getMain_product().split(",");
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                list.add(split[i]);
            }
        }
        makeTextView();

        company_name.setText(detail.getCompany_name());

        // Region and address are joined with no separator.
        company_address.setText(detail.getRegion() + detail.getAddress());


        // When sign is "1" the company's own contact and phone are shown; otherwise the contact
        // row is hidden and a fixed multi-line number text is shown instead.
        if ("1".equals(detail.getSign())) {
            contacts_layout.setVisibility(View.VISIBLE);
            contacts.setText(detail.getContact());
            contact_number.setText(detail.getTel());
        }else {
            contacts_layout.setVisibility(View.GONE);
            contact_number.setText("010-55500001\n010-55500002\n010-55500003");
        }

        if ("1".equals(detail.getReturnable())) {
            returnable.setVisibility(View.VISIBLE);
        } else {
            returnable.setVisibility(View.GONE);
        }
        if ("1".equals(detail.getGuaranteed())) {
            guarantee.setVisibility(View.VISIBLE);
        } else {
            guarantee.setVisibility(View.GONE);
        }
        stateLayout.showContent();
        // Content is shown before the products arrive; the query asks for offset 0 and limit 4,
        // appended directly to the factory id.
        getPresenter().requsetProductRecommend(detail.getFactory_id() +"?offset=0&limit=4");
    }

    //创建TextView
    public void makeTextView() {

        // Each name becomes one bordered TextView tagged with its index in list; the views are
        // appended to flowLayout and none already there are removed.
        for (int i = 0; i < list.size(); i++) {
            TextView mTextView = new TextView(this);
            //设置TextView背景（shape）
            mTextView.setBackgroundResource(R.drawable.text_frame_shape);
            //设置TextView内容
            mTextView.setText(list.get(i));
            //设置TextView文字颜色
            mTextView.setTextColor(getResources().getColor(R.color.text_grey));

            mTextView.setTextSize(14f);
            //内边距
            mTextView.setPadding(ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(5), ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(5));
            //设置TextView的宽和高（LayoutParams）
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //外边距
            params.setMargins(ScreenHelper.init(this).dp2px(10), ScreenHelper.init(this).dp2px(10), 0, 0);
            // dp2px converts the 10 dp left and top margins, so tags wrap with even spacing in the
            // flow layout.
            mTextView.setLayoutParams(params);
            //设置TextView的tag
            mTextView.setTag(i);
            //将该TextView添加到流式布局
            flowLayout.addView(mTextView);
        }
    }

    @Override
    public void onBackClick() {
        // RESULT_OK is set before the base class handles back, so the starting activity receives
        // it on this path.
        setResult(RESULT_OK);
        super.onBackClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy:
                // The buy view's tag must hold an Integer row position into products.
                int position = (Integer) view.getTag();
                min_num = products.get(position).getMin_num();
                Map<String, String> map = new HashMap<>();
                map.put("factory_id", products.get(position).getFactory_id());
                map.put("product_id", products.get(position).getProduct_id());
                map.put("wholesale_id", products.get(position).getWholesale_id());
                // quantity is the product's minimum order quantity, the same value kept in min_num
                // for the cart count update.
                map.put("quantity", products.get(position).getMin_num());
                map.put("sellpoint", "5");
                // A wholesale_id of "0" shows a toast and sends nothing; otherwise the progress
                // dialog stays up until the cart response or onDataFailure cancels it.
                if("0".equals(map.get("wholesale_id"))){
                    ToastUtil.show(getActivity(), "产品等待报价中,暂不能购买");
                }else {
                    getPresenter().addCart(map);
                dialog.setContent("正在提交...");
                dialog.show();
                }
                break;
        }
    }

    @OnClick(R.id.collect)
    void collectClick() {
        // With no network only a toast is shown; otherwise, when isLogin returns false, the
        // request follows isCollect, and the dialog stays up until the 256 branch or onDataFailure
        // cancels it.
        if (!CommonHelper.with().checkNetWork(this)) {
            ToastUtil.show(this, "暂无网络连接,请检查网络后再次操作");
        } else if (!CommonHelper.with().isLogin(this)) {
            if (isCollect) {
                getPresenter().uncollect(factory_id);
            } else {
                getPresenter().collect(factory_id);
            }
            dialog.show();
        }
    }

    @OnClick(R.id.wechat)
    public void chatClick(View view) {
        // Runs only when isLogin returns false, and passes the company's id and name from detail
        // to the chat screen.
        if (!CommonHelper.with().isLogin(this)) {
            Bundle bundle = new Bundle();
            bundle.putString("factory_id", detail.getFactory_id());
            bundle.putString("factory_name", detail.getCompany_name());
            ActivityHelper.init(this).startActivity(ChatDetailActivity.class, bundle);
        }
    }

    @OnClick(R.id.call)
    public void callClick(View view) {
        if ("1".equals(detail.getSign())) {
            // An empty tel shows a toast and returns before the call is reported to the presenter.
            if (TextUtils.isEmpty(detail.getTel())) {
                ToastUtil.show(this, "抱歉,暂无客服电话");
                return;
            }
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getTel()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            CallPopupWindow popupWindow = new CallPopupWindow(this);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(findViewById(R.id.call), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Reached after either the dialer or the popup has been shown.
        Map<String, String> map = new HashMap<>();
        map.put("factory_id", detail.getFactory_id());
        map.put("sellpoint", "2");
        getPresenter().call(map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes products directly, and the product id is the only extra the detail
        // screen receives.
        bundle.putString("product_id", products.get(position).getProduct_id());
        ActivityHelper.init(getActivity()).
                startActivity(ProductDetailActivity.class, bundle);
    }


    @Override
    public void onDataSuccess(int action, int state, Object data) {
        // action identifies which request answered; each case checks the data's type, and where
        // the type does not match, data is handed to ToastUtil.show instead.
        switch (action) {
            case 256:
                dialog.cancel();
                if (data instanceof PostBean) {
                    // The icon and flag flip from the current isCollect value, because the
                    // response itself is only checked to be a PostBean.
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
                    ToastUtil.show(this, data);
                }
                break;
            case 295:
                // Any other object leaves detail unchanged and shows the error state.
                if (data instanceof CompanyDetailBean) {
                    detail = (CompanyDetailBean) data;
                    setData();
                } else {
                    stateLayout.showError();
                    ToastUtil.show(this, data);
                }
                break;
            case 294:
                // A non-List response is ignored, leaving the previous products on screen.
                if (data instanceof List) {
                    products.clear();
                    products.addAll((List<ProductBean>) data);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 304:
                dialog.cancel();
                if (data instanceof UpdateCartBean) {
                    // Adds min_num to the stored cart_num string; a stored "3" and min_num "5"
                    // store "8", and a missing value counts as "0".
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", Integer.parseInt(min_num)+Integer.parseInt(PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "0").toString()) + "");
                    ToastUtil.show(getActivity(), "加入购物车成功");
                } else {
                    ToastUtil.show(getActivity(), data);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String errorMsg) {
        // The dialog is cancelled and the generic tip shown for every failed action; only the
        // detail request, case 295, also switches to the error state.
        dialog.cancel();
        switch (action) {
            case 295:
                stateLayout.showError();
                break;
        }
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }


    @Override
    public void setOnErrorClick() {
        // Retry from the error view shows the waiting state and repeats the detail request with
        // the same factory_id.
        stateLayout.showWaiting();
        getPresenter().requsetCompanyDetail(factory_id);
    }
}
