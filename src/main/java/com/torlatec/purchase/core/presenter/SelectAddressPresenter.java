/*
 * Lists addresses with forward and back paging and deletes an address, all through one address
 * model made in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.SelectAddressActivity;
import com.torlatec.purchase.model.AddressModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class SelectAddressPresenter extends RxPresenter<SelectAddressActivity> {
    private AddressModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new AddressModel(getView(), getView());
    }

    public void requsetAddress() {
        model.getAddress();
    }

    public void requsetNext() {
        model.nextAddress();
    }

    public void requsetBack() {
        model.backAddress();
    }

    /**
     * The map is passed to deleteAddress as given; nothing here refreshes the list afterwards.
     */
    public void deltetAddress(Map<String, String> map) {
        model.deleteAddress(map);
    }
}
