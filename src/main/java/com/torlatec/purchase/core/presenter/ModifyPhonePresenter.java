/*
 * Serves its screen with one request, which forwards the given map to the account model's login
 * call; the model is built in onCreate from the view.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ModifyPhoneActivity;
import com.torlatec.purchase.model.AccountModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ModifyPhonePresenter extends RxPresenter<ModifyPhoneActivity> {
    private AccountModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new AccountModel(getView(), getView());
    }

    public void requestLogin(Map<String, String> map) {
        model.login(map);
    }
}
