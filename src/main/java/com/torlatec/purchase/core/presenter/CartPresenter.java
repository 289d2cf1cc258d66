/*
 * Presenter for CartFragment that routes cart load, delete, select and update requests to one
 * CartModel built in onCreate with the fragment for both arguments.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.fragment.CartFragment;
import com.torlatec.purchase.model.CartModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class CartPresenter extends RxPresenter<CartFragment> {
    private CartModel cartModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        cartModel = new CartModel(getView(), getView());
    }

    public void requestCart() {
        cartModel.getCart();
    }

    /**
     * Each mutating call passes its parameter map to the model unchanged; the presenter adds or
     * checks nothing.
     */
    public void requestDeleteCart(Map<String, String> param) {
        cartModel.deleteCart(param);
    }

    public void requestSelectCart(Map<String, String> param) {
        cartModel.selectCart(param);
    }

    public void updateCart(Map<String, String> param) {
        cartModel.updateCart(param);
    }
}
