/*
 * Receives either a typed result object or an error message, each with a uniqueid.
 */
package com.torlatec.purchase.interfaces;

public interface ResponseCallBack {
     //成功回调
     void onDataSuccess(int type, int uniqueid, Object obj);
     //失败回调
     void onDataFailure(int uniqueid, String error_msg);
}
