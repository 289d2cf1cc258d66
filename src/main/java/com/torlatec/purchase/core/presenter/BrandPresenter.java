/*
 * Presenter for BrandLeftFragment that asks BrandModel for the brand data; the model is built in
 * onCreate, so requestBrand must come after it.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.fragment.BrandLeftFragment;
import com.torlatec.purchase.model.BrandModel;

import nucleus.presenter.RxPresenter;

public class BrandPresenter extends RxPresenter<BrandLeftFragment> {
    private BrandModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new BrandModel(getView(), getView());
    }

    public void requestBrand() {
        model.getBrand();
    }
}
