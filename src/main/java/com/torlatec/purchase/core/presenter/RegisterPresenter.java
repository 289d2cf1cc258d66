/*
 * Backs registration: it registers and logs in through an account model bound to the view, and
 * uploads shop and licence photos through an upload model. Both are built in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.RegisterActivity;
import com.torlatec.purchase.model.AccountModel;
import com.torlatec.purchase.model.UploadModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class RegisterPresenter extends RxPresenter<RegisterActivity> {
    private AccountModel model;
    private UploadModel upload;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new AccountModel(getView(), getView());
        // UploadModel is built without the view, unlike the account model.
        upload = new UploadModel();
    }

    public void register(Map<String, String> map) {
        model.register(map);
    }

    public void requestLogin(Map<String, String> map) {
        // Uses the same account model as register, so a login right after registering needs no new
        // model.
        model.login(map);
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
