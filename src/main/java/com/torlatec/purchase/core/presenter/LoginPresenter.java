/*
 * Backs the login screen with two requests, login and cart count, each passed straight to a model
 * bound to the view.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.model.AccountModel;
import com.torlatec.purchase.model.CartModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class LoginPresenter extends RxPresenter<LoginActivity> {
    private CartModel cartModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        cartModel = new CartModel(getView(), getView());
    }

    /**
     * 请求登录
     *
     * @param map
     */
    public void requestLogin(Map<String, String> map) {
        // The account model is made on each call and does not depend on onCreate having run,
        // unlike cartModel.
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
