/*
 * Presenter for AddressDetailActivity that passes detail lookups, updates and new addresses
 * straight to one AddressModel, holding no state of its own.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.AddressDetailActivity;
import com.torlatec.purchase.model.AddressModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class AddressDetailPresenter extends RxPresenter<AddressDetailActivity> {
    private AddressModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // model stays null until onCreate, so calls before it fail; the view fills both
        // constructor arguments.
        model = new AddressModel(getView(), getView());
    }

    public void requsetAddressDetail(String consignee_id) {
        model.getAddressDetail(consignee_id);
    }

    public void updateAddressDetail(Map<String, String> map) {
        model.updateAddressDetail(map);
    }

    public void addAddress(Map<String, String> map) {
        model.addAddress(map);
    }
}
