/*
 * Presenter for ForgetActivity that sends a forget-password parameter map to an AccountModel built
 * in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ForgetActivity;
import com.torlatec.purchase.model.AccountModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ForgetPresenter extends RxPresenter<ForgetActivity> {
    private AccountModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new AccountModel(getView(), getView());
    }

    /**
     * The map is passed unchanged, and model is null until onCreate runs.
     */
    public void requestForgetPassword(Map<String, String> param) {
        model.forgetPassword(param);
    }
}
