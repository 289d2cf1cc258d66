/*
 * Passes a password change request from its screen to an account model made in onCreate, with the
 * view as both arguments.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ModifyPasswordActivity;
import com.torlatec.purchase.model.AccountModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ModifyPasswordPresenter extends RxPresenter<ModifyPasswordActivity> {
    private AccountModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new AccountModel(getView(), getView());
    }

    /**
     * The map goes to the model as given; no field is checked here.
     */
    public void requestModifyPassword(Map<String, String> map) {
        model.modifyPassword(map);
    }
}
