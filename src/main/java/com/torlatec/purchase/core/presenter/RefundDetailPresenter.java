/*
 * Fetches the refund detail for an order number through a refund model built in onCreate with the
 * view as both arguments.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.RefundDetailActivity;
import com.torlatec.purchase.model.RefundDetailModel;

import nucleus.presenter.RxPresenter;

public class RefundDetailPresenter extends RxPresenter<RefundDetailActivity> {
    private RefundDetailModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new RefundDetailModel(getView(), getView());
    }

    /**
     * Needs onCreate first, or model is null.
     */
    public void requsetRefundDetail(String order_sn) {
        model.getRefundDetail(order_sn);
    }

}
