/*
 * Presenter for CollectionProductActivity that serves two lists from one ProductModel, collected
 * products and history products, each with a first-load and next-page call, and adds items to the
 * cart through a separate CartModel.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.CollectionProductActivity;
import com.torlatec.purchase.model.CartModel;
import com.torlatec.purchase.model.ProductModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class CollectionProductPresenter extends RxPresenter<CollectionProductActivity> {
    private ProductModel model;
    private CartModel cartModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new ProductModel(getView(), getView());
        cartModel = new CartModel(getView(), getView());
    }

    public void requsetCollectionProduct() {
        model.getCollectionProduct();
    }

    public void requsetNext() {
        model.nextCollectionProduct();
    }

    public void requsetHistoryProduct() {
        model.getHistoryProduct();
    }

    /**
     * History and collection paging use separate model methods; the presenter keeps no page state.
     */
    public void requsetNextHistory() {
        model.nextHistoryProduct();
    }

    public void addCart(Map<String, String> map) {
        cartModel.addCart(map);
    }
}
