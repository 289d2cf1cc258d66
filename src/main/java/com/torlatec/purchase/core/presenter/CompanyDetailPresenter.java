/*
 * Presenter for CompanyDetailActivity that builds five models in onCreate and routes each screen
 * action to one of them: company details, recommended products, collect and uncollect, adding to
 * the cart, and calls. Each model gets the activity for both constructor arguments, and all are
 * null until onCreate, so no request may run before it.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.CompanyDetailActivity;
import com.torlatec.purchase.model.CallModle;
import com.torlatec.purchase.model.CartModel;
import com.torlatec.purchase.model.CollectionModel;
import com.torlatec.purchase.model.CompanyModel;
import com.torlatec.purchase.model.ProductModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class CompanyDetailPresenter extends RxPresenter<CompanyDetailActivity> {
    private CompanyModel model;
    private CollectionModel collection;
    private ProductModel productModel;
    private CartModel cartModel;
    private CallModle callModle;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new CompanyModel(getView(), getView());
        collection = new CollectionModel(getView(), getView());
        productModel = new ProductModel(getView(), getView());
        cartModel = new CartModel(getView(), getView());
        callModle = new CallModle(getView(), getView());

    }

    public void requsetCompanyDetail(String factory_id) {
        model.getCompanyDetail(factory_id);
    }

    public void requsetProductRecommend(String factory_id) {
        productModel.getProductRecommend(factory_id);
    }

    /**
     * collect and uncollect both pass the fixed first argument 2 with the id, so a change to one
     * should be matched in the other.
     */
    public void collect(String collection_id) {
        collection.collect(2, collection_id);
    }

    public void uncollect(String collection_id) {
        collection.uncollect(2, collection_id);
    }

    public void addCart(Map<String, String> map) {
        cartModel.addCart(map);
    }

    public void call(Map<String, String> map) {
        callModle.call(map);
    }
}
