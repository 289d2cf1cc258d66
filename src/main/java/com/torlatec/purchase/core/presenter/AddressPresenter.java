/*
 * Presenter for AddressActivity that forwards list loading, next and back paging, and deletion to
 * a single AddressModel created in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.AddressActivity;
import com.torlatec.purchase.model.AddressModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class AddressPresenter extends RxPresenter<AddressActivity> {
    private AddressModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new AddressModel(getView(), getView());
    }

    public void requsetAddress() {
        model.getAddress();
    }

    /**
     * These take no arguments, so the presenter tracks no page itself; each call reuses the one
     * model instance.
     */
    public void requsetNext() {
        model.nextAddress();
    }

    public void requsetBack() {
        model.backAddress();
    }

    public void deltetAddress(Map<String, String> map) {
        model.deleteAddress(map);
    }
}
