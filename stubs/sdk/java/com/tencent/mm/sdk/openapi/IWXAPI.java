/*
 * Stand-in for the old WeChat SDK's API interface (com.tencent.mm.sdk.openapi), which is not
 * served. Only the calls the app makes.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(PayReq req);
}
