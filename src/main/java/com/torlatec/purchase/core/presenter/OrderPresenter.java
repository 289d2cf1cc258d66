/*
 * Loads the order list for a status and pages through it, using one order model made in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.OrderActivity;
import com.torlatec.purchase.model.OrderModel;

import nucleus.presenter.RxPresenter;

public class OrderPresenter extends RxPresenter<OrderActivity> {
    private OrderModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new OrderModel(getView(), getView());
    }

    public void requsetOrder(int status) {
        model.getOrder(status);
    }

    /**
     * Takes the status again rather than storing it, so the caller supplies it on each page
     * request.
     */
    public void requsetNext(int status) {
        model.nextOrder(status);
    }
}
