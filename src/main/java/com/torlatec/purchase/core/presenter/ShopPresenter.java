/*
 * Backs the shop screen: it loads and posts shop details through a shop model bound to the view,
 * and uploads shop and licence photos through an upload model built without the view. Both models
 * come from onCreate, so every method needs it to have run first.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ShopActivity;
import com.torlatec.purchase.model.ShopModel;
import com.torlatec.purchase.model.UploadModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ShopPresenter extends RxPresenter<ShopActivity> {
    private ShopModel model;
    private UploadModel upload;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new ShopModel(getView(), getView());
        upload = new UploadModel();
    }

    public void requsetShop() {
        model.getShop();
    }

    /**
     * The map goes to postShop unchanged.
     */
    public void postShop(Map<String, String> map) {
        model.postShop(map);
    }

    /**
     * 上传商铺照片
     *
     * @param filePath
     * @param param
     */
    public void uploadShop(String filePath, Map<String, String> param) {
        upload.uploadShop(filePath, param);
    }

    /**
     * 上传营业执照
     *
     * @param filePath
     * @param param
     */
    public void uploadLicense(String filePath, Map<String, String> param) {
        upload.uploadLicense(filePath, param);
    }
}
