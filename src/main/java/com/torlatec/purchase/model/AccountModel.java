/*
 * Sends the shop account requests through the shared RequestHelper: login, verification code,
 * phone change, password change, registration and password recovery. Each method passes the holder
 * object and callback given to the constructor, and returns nothing itself. Phone and password
 * changes append the current shop id to their path, while login adds the app id to the parameters.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.util.Map;

public class AccountModel extends BaseModel {
    private final String LOGIN = "http://api.purchase-shop.example/shop/user/login1";
    private final String VERIFICATION = "http://api.purchase-shop.example/sms/shop/captcha";
    private final String MODIFYPHONE = "http://api.purchase-shop.example/shop/user/changeaccount/";
    private final String MODIFYPASSWORD = "http://api.purchase-shop.example/shop/user/changepassword/";
    private final String FORGET = "http://api.purchase-shop.example/shop/user/findpassword";
    private final String REGISTER = "http://api.purchase-shop.example/shop/user/register2";

    public AccountModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void login(Map<String, String> params) {
        // login writes app_id into the caller's map before sending, so the passed map is modified
        // and must be mutable.
        params.put("app_id", getAppId());
        RequestHelper.init().executeRequest(object, 265, LOGIN, params, callBack);
    }

    public void sendCode(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 256, VERIFICATION, params, callBack);
    }

    public void modifyPhone(Map<String, String> params) {
        // The shop id from BaseModel is appended directly to the path, so this request targets the
        // current shop's account.
        RequestHelper.init().executeRequest(object, 256, MODIFYPHONE + getShopId(), params, callBack);
    }

    public void modifyPassword(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 256, MODIFYPASSWORD + getShopId(), params, callBack);
    }

    public void register(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 324, REGISTER, params, callBack);
    }

    public void forgetPassword(Map<String, String> params) {
        RequestHelper.init().executeRequest(object, 256, FORGET, params, callBack);
    }

}
