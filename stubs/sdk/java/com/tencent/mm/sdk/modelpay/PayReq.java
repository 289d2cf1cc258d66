/*
 * Stand-in for the old WeChat SDK's pay request (com.tencent.mm.sdk.modelpay), which is not
 * served: the fields of a payment request.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
