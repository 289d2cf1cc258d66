/*
 * Drives the home screen's data loads: on creation it builds a banner, sort, product, cart and
 * update model, each bound to the view, and each public method forwards a single call to one of
 * them. No method returns a value; the models hold the view reference instead. Any request made
 * before onCreate would hit a null model field.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.base.BaseRxPresenter;
import com.torlatec.purchase.core.view.fragment.HomeFragment;
import com.torlatec.purchase.model.BannerModel;
import com.torlatec.purchase.model.CartModel;
import com.torlatec.purchase.model.ProductModel;
import com.torlatec.purchase.model.SortModel;
import com.torlatec.purchase.model.UpdateModel;

import java.util.Map;

/**
 * description 首页的业务逻辑处理
 */
public class HomePresenter extends BaseRxPresenter<HomeFragment> {
    private BannerModel bannerModel;
    private SortModel sortModel;
    private ProductModel productModel;
    private CartModel cartModel;
    private UpdateModel updateModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The view is passed as both constructor arguments of every model here.
        bannerModel = new BannerModel(getView(), getView());
        sortModel = new SortModel(getView(), getView());
        productModel = new ProductModel(getView(), getView());
        cartModel = new CartModel(getView(), getView());
        updateModel = new UpdateModel(getView(), getView());
    }

    /**
     * 请求广告页
     */
    public void requestBanner() {
        bannerModel.getBanner();
    }

    /**
     * 请求推荐分类
     */
    public void requestSort() {
        sortModel.getRecommendSort();
    }

    /**
     * 获取推荐商品
     */
    public void requestProduct() {
        productModel.getRecommendProduct();
    }

    /**
     * 获取猜你喜欢商品
     */
    public void requestLikeProduct() {
        // Shares productModel with requestProduct; only the model method differs.
        productModel.getLikeProduct();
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
     * 升级
     */
    public void update() {
        updateModel.update();
    }
}
