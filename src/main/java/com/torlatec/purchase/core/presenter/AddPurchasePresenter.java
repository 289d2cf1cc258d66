/*
 * Presenter for AddPurchaseActivity that forwards purchase submissions to PurchaseModel and image
 * uploads to UploadModel, both created in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.AddPurchaseActivity;
import com.torlatec.purchase.model.PurchaseModel;
import com.torlatec.purchase.model.UploadModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class AddPurchasePresenter extends RxPresenter<AddPurchaseActivity> {
    private PurchaseModel model;
    private UploadModel upload;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Both models stay null until onCreate runs, so the request methods must not be called
        // before it; PurchaseModel gets the view for both constructor arguments.
        model = new PurchaseModel(getView(), getView());
        upload = new UploadModel();
    }

    public void requsetAddPurchase(Map<String, String> map) {
        model.addPurchase(map);
    }

    public void uploadImages(String filePath, String fileKey) {
        upload.uploadImages(filePath,fileKey);
    }
}
