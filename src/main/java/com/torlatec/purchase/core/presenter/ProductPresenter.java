/*
 * Loads a product list for a query parameter and pages through it, keeping the last parameter so
 * later calls reuse it; it can also add items to the cart.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.fragment.ProductFragment;
import com.torlatec.purchase.model.CartModel;
import com.torlatec.purchase.model.ProductModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ProductPresenter extends RxPresenter<ProductFragment> {
    private ProductModel model;
    private CartModel cartModel;
    /**
     * Last value given to requsetProduct(String); null until that runs, and then passed as is by
     * requsetProduct() and requsetNext().
     */
    private String paramenter;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new ProductModel(getView(), getView());
        cartModel = new CartModel(getView(), getView());
    }

    public void requsetProduct() {
        model.getProduct(paramenter);
    }

    public void requsetProduct(String paramenter) {
        this.paramenter = paramenter;
        model.getProduct(paramenter);
    }

    public void requsetNext() {
        model.nextProduct(paramenter);
    }

    /**
     * 加入购物车
     *
     * @param map
     */
    public void addCart(Map<String, String> map) {
        cartModel.addCart(map);
    }
}
