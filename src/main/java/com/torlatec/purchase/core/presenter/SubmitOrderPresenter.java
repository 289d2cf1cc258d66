/*
 * Gathers what order submission needs: the default address, the freight for a given map,
 * applicable coupons for an amount, and the final submit. Each goes to its own model, all four
 * built in onCreate with the view, and the presenter imposes no order between the calls.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.SubmitOrderActivity;
import com.torlatec.purchase.model.AddressModel;
import com.torlatec.purchase.model.CouponModel;
import com.torlatec.purchase.model.FreightModel;
import com.torlatec.purchase.model.OrderModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

/**
 * description 提交订单
 */


public class SubmitOrderPresenter extends RxPresenter<SubmitOrderActivity> {

    private AddressModel addressModel;
    private FreightModel freightModel;
    private OrderModel orderModel;
    private CouponModel couponModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addressModel = new AddressModel(getView(), getView());
        freightModel = new FreightModel(getView(), getView());
        orderModel = new OrderModel(getView(), getView());
        couponModel = new CouponModel(getView(), getView());
    }

    public void requestDefaultAddress() {
        addressModel.getDefaultAddress();
    }

    public void requestFreight(Map<String, String> map) {
        // The freight map is passed unchanged; requestOrder likewise hands its map straight to
        // submitOrder.
        freightModel.getFreight(map);
    }

    public void requestOrder(Map<String, String> map) {
        orderModel.submitOrder(map);
    }

    public void requestCoupon(String amount) {
        couponModel.getApplyCoupon(amount);
    }
}
