/*
 * Loads service data for its screen through a model built in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ServiceActivity;
import com.torlatec.purchase.model.ServiceModel;
import com.torlatec.purchase.utils.LogUtil;

import nucleus.presenter.RxPresenter;

public class ServicePresenter extends RxPresenter<ServiceActivity> {
    private ServiceModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A null view only logs a reminder; the model is still built with null in both arguments.
        if (getView() == null) {
            LogUtil.i("记得初始化Presenter");
        }
        model = new ServiceModel(getView(), getView());
    }

    public void requsetService() {
        model.getService();
    }
}
