/*
 * Drives the account tab: when the cached user info has a shop ID it shows the logged-in layout
 * with shop name, account, logo, collection counts and order badges, otherwise the logged-out
 * layout with badges hidden. Click handlers either open a feature screen or, when the shop ID is
 * empty, send the user to LoginActivity. Screens started with request code 257 make
 * onActivityResult refresh the host's cart and rerun setData, while 258 only re-requests
 * statistics. The presenter answers requsetStatistics through onDataSuccess under action 264,
 * which fills counts and badges and closes the progress dialog that setData or onActivityResult
 * opened.
 */
package com.torlatec.purchase.core.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.bean.StatisticsBean;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.MePresenter;
import com.torlatec.purchase.core.view.activity.AccountManageActivity;
import com.torlatec.purchase.core.view.activity.AddPurchaseActivity;
import com.torlatec.purchase.core.view.activity.AddressActivity;
import com.torlatec.purchase.core.view.activity.CollectionCompanyActivity;
import com.torlatec.purchase.core.view.activity.CollectionProductActivity;
import com.torlatec.purchase.core.view.activity.CouponActivity;
import com.torlatec.purchase.core.view.activity.FeedBackActivity;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.core.view.activity.SettingActivity;
import com.torlatec.purchase.core.view.activity.ShopActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * Nucleus reads this annotation to know which presenter class the default factory must build for
 * this fragment.
 */
@RequiresPresenter(MePresenter.class)
public class MeFragment extends BaseFragment<MePresenter>{
 
    /**
     * These fields are filled by the view binder and set back to null by its unbind, so they are
     * usable only between the two calls.
     */
    @Bind(R.id.nologinLayout) RelativeLayout nologinLayout;
    @Bind(R.id.loginLayout) LinearLayout loginLayout;
    @Bind(R.id.shop_logo) CircleImageView shop_logo;
    @Bind(R.id.shop_name) TextView shop_name;
    @Bind(R.id.shop_tel) TextView shop_tel;
    @Bind(R.id.product_num) TextView product_num;
    @Bind(R.id.company_num) TextView company_num;
    @Bind(R.id.pending_payment_num) BGABadgeLinearLayout pending_payment_num;
    @Bind(R.id.non_delivery_num) BGABadgeLinearLayout non_delivery_num;
    @Bind(R.id.non_receive_num) BGABadgeLinearLayout non_receive_num;

    /**
     * Snapshot of the cached user, refreshed only by setData; every login check in the click
     * handlers reads its shop ID, so setData must have run through loadData before any click.
     */
    private UserInfoBean bean;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false: the container only supplies layout params, and the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    /**
     * super runs first so getPresenterFactory returns the base factory, which is then wrapped so
     * every presenter it creates is handed this fragment through takeView at creation time.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        PresenterFactory<MePresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<MePresenter>() {
            @Override
            public MePresenter createPresenter() {
                MePresenter presenter = superFactory.createPresenter();
                presenter.takeView(MeFragment.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        shop_logo.setBorderWidth(10);
        shop_logo.setBorderColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void loadData() {
        builder.setTitle("我的").build();

        // getParam returns an Object cast to boolean; with the default false, the guide image is
        // added only when the setting was stored as true.
        if((boolean)PreferencesHelper.getInstance(getActivity()).getParam
                ("Setting","isMeTip",false)){
            ((BaseActivity)getActivity()).addGuideImage(R.mipmap.me_tip);
        }
        setData();
    }

    /**
     * Chooses between the two layouts on whether the shop ID is empty; it is also rerun after a
     * 257 result so logging in or out updates the screen.
     */
    public void setData(){
        bean = UserHelper.init(getActivity()).getUserInfoBean();
        if(!TextUtils.isEmpty(bean.getShop_id())){
            loginLayout.setVisibility(View.VISIBLE);
            nologinLayout.setVisibility(View.GONE);
            shop_name.setText(bean.getShop_name());
            shop_tel.setText(bean.getAccount());
            ViewGroup.LayoutParams params = shop_logo.getLayoutParams();
            // The logo is made square, with both sides set from getBestLength(96); the same size
            // is then used for the image request.
            params.width = params.height = ScreenHelper.init(getActivity()).getBestLength(96);

            // The size is passed to changeUrl as a "WxH" string, so a 120-pixel side sends
            // "120x120", and the loaded bitmap is resized to the same box, with the default shop
            // icon used while loading and on error.
            RequestManager.loadImage().load(CommonHelper.with().changeUrl(bean.getShop_logo(),
                    params.width+"x"+params.height)).resize(params.width,params.height)
                    .placeholder(R.mipmap.shop_logo_icon)
                    .error(R.mipmap.shop_logo_icon).into(shop_logo);

           // Counts reset to "0" until statistics arrive; productClick and companyClick treat "0"
           // as empty, so a tap before the response shows a toast instead of opening the list.
           product_num.setText("0");
            company_num.setText("0");
            getPresenter().requsetStatistics();
            // The dialog is closed in onDataSuccess or onDataFailure, whichever answers the
            // statistics request.
            dialog.show();
        }else {
            nologinLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // Badges are hidden here so counts left from a previous login do not stay visible
            // after logging out.
            pending_payment_num.hiddenBadge();
            non_delivery_num.hiddenBadge();
            non_receive_num.hiddenBadge();
        }
    }

    @OnClick(R.id.login)
    void loginClick(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 257 makes onActivityResult refresh the cart and rerun setData when login
        // returns RESULT_OK.
        startActivityForResult(intent,257);
    }

    @OnClick(R.id.product)
    void productClick(){

        // Uses the displayed count as the gate, so the list opens only after statistics report a
        // value other than "0".
        if(!"0".equals(product_num.getText().toString())){
            Intent intent = new Intent();
            intent.setClass(getActivity(), CollectionProductActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent,257);
        }else {
            ToastUtil.show(getActivity(), "暂无收藏的产品");
        }
    }

    @OnClick(R.id.company)
    void companyClick(){
        if(!"0".equals(company_num.getText().toString())){
            Intent intent = new Intent();
            intent.setClass(getActivity(), CollectionCompanyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent,257);
        }else {
            ToastUtil.show(getActivity(), "暂无收藏的企业");
        }
    }

    @OnClick(R.id.purchase)
    void purchaseClick(){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Only the login path is started for a result; AddPurchaseActivity uses startActivity, so
        // returning from it refreshes nothing.
        if(TextUtils.isEmpty(bean.getShop_id())){
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent,257);
        }else {
            intent.setClass(getActivity(), AddPurchaseActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.my_shop)
    void shopClick(){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Unlike the other gated handlers, both targets here start with code 257, so returning
        // from ShopActivity with RESULT_OK also reruns setData.
        if(TextUtils.isEmpty(bean.getShop_id())){
            intent.setClass(getActivity(), LoginActivity.class);
        }else {
            intent.setClass(getActivity(), ShopActivity.class);
        }
        startActivityForResult(intent,257);
    }

    @OnClick(R.id.my_coupon)
    void couponClick(){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(TextUtils.isEmpty(bean.getShop_id())){
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent,257);
        }else {
            intent.setClass(getActivity(), CouponActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.my_address)
    void addressClick(){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(TextUtils.isEmpty(bean.getShop_id())){
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent,257);
        }else {
            intent.setClass(getActivity(), AddressActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.my_account)
    void accountClick(){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(TextUtils.isEmpty(bean.getShop_id())){
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent,257);
        }else {
            intent.setClass(getActivity(), AccountManageActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.history)
    void historyClick(){
        Bundle bundle = new Bundle();
        // Opens CollectionProductActivity with the extra type set to 1 and no login check, unlike
        // productClick, which opens it without that extra.
        bundle.putInt("type",1);
        ActivityHelper.init(getActivity()).startActivity(CollectionProductActivity.class,bundle);
    }

    @OnClick(R.id.more_setting)
    void settingClick(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent,257);
    }

    @OnClick(R.id.feedback)
    void feedbackClick(){
        ActivityHelper.init(getActivity()).startActivity(FeedBackActivity.class);
    }

    @OnClick({R.id.all_order,R.id.pending_payment,
            R.id.non_delivery,R.id.non_receive})
    void orderClick(View view){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(TextUtils.isEmpty(bean.getShop_id())){
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent,257);
        }else {
            intent.setClass(getActivity(), OrderActivity.class);
            Bundle bundle = new Bundle();
            // Maps the tapped view to a status extra: all_order 0, pending_payment 1, non_delivery
            // 2, non_receive 3; the bundle travels nested under the "bundle" key.
            switch (view.getId()){
                case R.id.all_order:
                    bundle.putInt("status", 0);
                    break;
                case R.id.pending_payment:
                    bundle.putInt("status", 1);
                    break;
                case R.id.non_delivery:
                    bundle.putInt("status", 2);
                    break;
                case  R.id.non_receive:
                    bundle.putInt("status", 3);
                    break;
            }
            intent.putExtra("bundle", bundle);
            // Code 258 makes a RESULT_OK return re-request statistics only, so badge counts update
            // without reloading the user.
            startActivityForResult(intent,258);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled login, leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 257:
                    ((MainActivity)getActivity()).setCart();
                    setData();
                    break;

                case 258:
                    getPresenter().requsetStatistics();
                    // Paired with the cancel in onDataSuccess or onDataFailure, as in setData.
                    dialog.show();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // Only action 264 updates the views, but the dialog is cancelled for every action that
        // reaches this method.
        switch (action){
            case 264:
                if(object instanceof StatisticsBean){
                    StatisticsBean statistics = (StatisticsBean) object;
                    product_num.setText(statistics.getProduct_count());
                    company_num.setText(statistics.getFactory_count());
                    // A badge is hidden only when the count string is exactly "0"; for example,
                    // "3" shows a badge reading 3.
                    if(!"0".equals(statistics.getPending_payment())){
                        pending_payment_num.showTextBadge(statistics.getPending_payment());
                    }else {
                        pending_payment_num.hiddenBadge();
                    }
                    if(!"0".equals(statistics.getNon_delivery())){
                        non_delivery_num.showTextBadge(statistics.getNon_delivery());
                    }else {
                        non_delivery_num.hiddenBadge();
                    }
                    if(!"0".equals(statistics.getNon_receive())){
                        non_receive_num.showTextBadge(statistics.getNon_receive());
                    }else {
                        non_receive_num.hiddenBadge();
                    }
                }else {
                    // A payload that is not a StatisticsBean is shown to the user as a toast.
                    ToastUtil.show(getActivity(), object);
                }
                break;
        }
        dialog.cancel();
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Failures of any action close the dialog and show the generic failure text from
        // resources, without the error string passed in.
        dialog.cancel();
        ToastUtil.show(getActivity(), getResources().getString(R.string.data_failure_tip));
    }
}
