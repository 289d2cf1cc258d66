/*
 * Presenter for ApplyRefundActivity that hands a refund request map to OrderModel, created in
 * onCreate with the view for both arguments.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.ApplyRefundActivity;
import com.torlatec.purchase.model.OrderModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class ApplyRefundPresenter extends RxPresenter<ApplyRefundActivity> {
    private OrderModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new OrderModel(getView(), getView());
    }

    /**
     * The map is passed unchanged; model is null before onCreate.
     */
    public void requsetApplyRefund(Map<String, String> map) {
        model.applyRefund(map);
    }

}
