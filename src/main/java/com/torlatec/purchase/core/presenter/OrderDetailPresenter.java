/*
 * Serves the order detail screen: it loads the order, its logistics and the cancel reasons, and
 * can cancel, remind or confirm the order. Every method is a one-line call on the single order
 * model built in onCreate, so none of them returns a value.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.OrderDetailActivity;
import com.torlatec.purchase.model.OrderModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class OrderDetailPresenter extends RxPresenter<OrderDetailActivity> {
    private OrderModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new OrderModel(getView(), getView());
    }

    public void requsetOrderDetail(String order_id) {
        model.getOrderDetail(order_id);
    }

    /**
     * Both logistics keys are passed on unchanged.
     */
    public void requsetLogistics(String shipping_code, String invoice_no) {
        model.getLogistics(shipping_code, invoice_no);
    }

    public void requsetOrderReason() {
        model.getOrderReason();
    }

    public void requsetCancelOrder(Map<String, String> map) {
        model.cancelOrder(map);
    }

    public void requsetRemindOrder(String order_id) {
        model.remindOrder(order_id);
    }

    public void requsetConfirmOrder(String order_id) {
        model.confirmOrder(order_id);
    }

}
