/*
 * Presenter for CouponActivity that loads coupons and their next page for a given status through
 * one CouponModel built in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.CouponActivity;
import com.torlatec.purchase.model.CouponModel;

import nucleus.presenter.RxPresenter;

public class CouponPresenter extends RxPresenter<CouponActivity> {
    private CouponModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new CouponModel(getView(), getView());
    }

    public void requsetCoupon(int status) {
        model.getCoupon(status);
    }

    /**
     * status is passed unchanged and not stored here, so the caller must supply it again.
     */
    public void requsetNext(int status) {
        model.nextCoupon(status);
    }
}
