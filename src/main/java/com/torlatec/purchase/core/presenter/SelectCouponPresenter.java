/*
 * Asks the coupon model for coupons that apply to a given amount, using a model built in onCreate
 * from the view.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.SelectCouponActivity;
import com.torlatec.purchase.model.CouponModel;

import nucleus.presenter.RxPresenter;

public class SelectCouponPresenter extends RxPresenter<SelectCouponActivity> {
    private CouponModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new CouponModel(getView(), getView());
    }

    /**
     * amount stays a string; no parsing happens here.
     */
    public void requsetApplyCoupon(String amount) {
        model.getApplyCoupon(amount);
    }
}
