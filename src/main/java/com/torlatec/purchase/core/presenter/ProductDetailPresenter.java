/*
 * Serves the product detail screen: it loads the product and its recommendations, toggles the
 * favourite state, adds to the cart and makes a call request, each by delegating to one of four
 * models built in onCreate with the view. Nothing here keeps product state; the caller supplies
 * the id or map on every call.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ProductDetailActivity;
import com.torlatec.purchase.model.CallModle;
import com.torlatec.purchase.model.CartModel;
import com.torlatec.purchase.model.CollectionModel;
import com.torlatec.purchase.model.ProductModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ProductDetailPresenter extends RxPresenter<ProductDetailActivity> {
    private ProductModel model;
    private CollectionModel collection;
    private CartModel cartModel;
    private CallModle callModle;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new ProductModel(getView(), getView());
        collection = new CollectionModel(getView(), getView());
        cartModel = new CartModel(getView(), getView());
        callModle = new CallModle(getView(), getView());
    }

    /**
     * 获取产品详情
     *
     * @param product_id
     */
    public void requsetProductDetail(String product_id) {
        model.getProductDetail(product_id);
    }

    /**
     * 获取推荐产品
     *
     * @param param
     */
    public void requsetProductRecommend(String param) {
        model.getProductRecommend(param);
    }

    public void collect(String product_id) {
        // The first argument 1 is fixed for both collect and uncollect in this presenter.
        collection.collect(1, product_id);
    }

    public void uncollect(String product_id) {
        collection.uncollect(1, product_id);
    }

    /**
     * 加入购物车
     *
     * @param map
     */
    public void addCart(Map<String, String> map) {
        cartModel.addCart(map);
    }

    /**
     * The map is handed to CallModle unchanged.
     */
    public void call(Map<String, String> map) {
        callModle.call(map);
    }
}
