/*
 * Sends a verification code and changes the phone number, both through one account model made in
 * onCreate with the view.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.VerifyPhoneActivity;
import com.torlatec.purchase.model.AccountModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class VerifyPhonePresenter extends RxPresenter<VerifyPhoneActivity> {
    private AccountModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new AccountModel(getView(), getView());
    }

    public void requestSendCode(Map<String, String> map) {
        model.sendCode(map);
    }

    /**
     * Nothing here checks that requestSendCode ran first; the map goes to the model as given.
     */
    public void requestModifyPhone(Map<String, String> map) {
        model.modifyPhone(map);
    }
}
