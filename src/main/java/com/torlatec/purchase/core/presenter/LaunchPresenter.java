/*
 * Backs the launch screen: it can start app initialisation, log in and fetch the cart count, each
 * by forwarding to a model built around the view. Only the cart model is kept from onCreate; the
 * app and account models are built anew on each call.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.LaunchActivity;
import com.torlatec.purchase.model.AccountModel;
import com.torlatec.purchase.model.AppModel;
import com.torlatec.purchase.model.CartModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class LaunchPresenter extends RxPresenter<LaunchActivity> {
    private CartModel cartModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        cartModel = new CartModel(getView(), getView());
    }

    /**
     * 请求初始化应用
     *
     * @param map
     */
    public void requestApp(Map<String, String> map) {
        // A new AppModel on each call, built from the current view rather than in onCreate.
        AppModel appModel = new AppModel(getView(), getView());
        appModel.initApp(map);
    }

    /**
     * 请求登录
     *
     * @param map
     */
    public void requestLogin(Map<String, String> map) {
        AccountModel accountModel = new AccountModel(getView(), getView());
        accountModel.login(map);
    }

    /**
     * 请求购物车数量
     */
    public void requestCartNum() {
        cartModel.getCartNum();
    }
}
