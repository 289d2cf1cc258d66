/*
 * Fetches the shop's coupons filtered by status, ten per page, and the coupons usable for a given
 * amount. getCoupon resets the page index and requests the first page. nextCoupon advances it and
 * skips 10 rows per page.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

public class CouponModel extends BaseModel {
    private final String COUPON = "http://api.buyer.example/coupon/shop/all/"; // 获取优惠券列表
    private final String APPLYCOUPON = "http://api.buyer.example/coupon/apply/"; // 获取可使用的优惠券

    /**
     * Page index shared by getCoupon and nextCoupon; the skip sent is 10 times this value.
     */
    private int offset;

    public CouponModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
        offset = 0;
    }

    /**
     * 优惠券列表
     */
    public void getCoupon(int state) {
        offset = 0;
        RequestHelper.init().executeRequest(object, 290, COUPON + getShopId() + "?offset=0&limit=10&status=" + state, callBack);
    }

    /**
     * 下一页优惠券列表
     */
    public void nextCoupon(int state) {
        offset++;
        // Example: the second nextCoupon after getCoupon(1) sends status=1 and offset=20.
        RequestHelper.init().executeRequest(object, 290, COUPON + getShopId() + "?limit=10&status=" + state + "&offset=" + 10 * offset, callBack);
    }

    /**
     * 获取可使用的优惠券
     */
    public void getApplyCoupon(String amount) {
        // The amount string is appended to the query as given, with no encoding.
        RequestHelper.init().executeRequest(object, 306, APPLYCOUPON + getShopId() + "?amount=" + amount, callBack);
    }
}
