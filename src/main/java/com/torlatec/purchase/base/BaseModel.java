/*
 * Base for request models. The constructor takes the owning screen and a response callback and
 * derives a Context from the screen. The helpers use that Context to read the channel id, app id
 * and shop id from preferences and UserHelper, either as raw values or as query-string fragments.
 */
package com.torlatec.purchase.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.UserHelper;

public class BaseModel {
    protected Context context;
    protected Object object;
    protected ResponseCallBack callBack;

    /**
     * A null owner leaves every field null; an owner that is neither a BaseActivity nor a
     * BaseFragment keeps object and callBack but gets no context.
     */
    public BaseModel(Object object, ResponseCallBack callBack) {
        if (object != null) {
            this.object = object;
            this.callBack = callBack;
            if (object instanceof BaseActivity) {
                context = (BaseActivity) object;
            } else if (object instanceof BaseFragment) {
                context = ((Fragment) object).getActivity();
            }
        }
    }

    /**
     * 获取channel_id
     */
    protected String getChannelId() {
        return PreferencesHelper.getInstance(context).getParam("User", "channel_id", "").toString();
    }

    /**
     * 获取app_id，默认"0"
     */
    protected String getAppId() {
        return PreferencesHelper.getInstance(context).getParam("User", "app_id", "0").toString();
    }

    /**
     * 拼接app_id请求参数，为空时返回空串
     */
    protected String getApp_id() {
        String app_id = PreferencesHelper.getInstance(context).getParam("User", "app_id", "0").toString();
        // For example, a stored app_id of 5 gives "&app_id=5", and an empty stored value gives "".
        return TextUtils.isEmpty(app_id) ? "" : "&app_id=" + app_id;
    }

    /**
     * 获取当前用户的shop_id
     */
    protected String getShopId() {
        String shop_id = UserHelper.init(context).getUserInfoBean().getShop_id();
        return shop_id == null ? "" : shop_id;
    }

    /**
     * 拼接shop_id请求参数，为空时返回空串
     */
    protected String getShop_id() {
        String shop_id = UserHelper.init(context).getUserInfoBean().getShop_id();
        // For example, shop 12 gives "&shop_id=12", and a null or empty id gives ""; getShopId, by
        // contrast, returns an empty id unchanged.
        return TextUtils.isEmpty(shop_id) ? "" : "&shop_id=" + shop_id;
    }
}
