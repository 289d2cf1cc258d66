/*
 * Callback that receives either a result object with a tag, or an error message.
 */
package com.torlatec.purchase.interfaces;

public interface DataCallBack {
    void onDataSuccess(int url_, int tag, Object object);
    void onDataError(int url_, String msg);
}
