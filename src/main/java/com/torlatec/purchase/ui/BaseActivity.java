/*
 * Abstract base for the app's activities. On create it removes the title, makes the status bar
 * translucent on API 19 and above, tints it blue, forces portrait and initializes CommonUtil. On
 * each resume it may send two requests: a re-login with the stored account and password when the
 * application's isLogin flag is set (tag 265), and a device registration when no app_id is stored
 * (tag 256). Both reply to the private handler with what 3 and the tag in arg1. Registration
 * stores the returned app_id; a failed re-login clears the stored user and opens LoginActivity.
 */
package com.torlatec.purchase.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.bean.LoginBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.LoginActivity;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.LogUtil;
import com.torlatec.purchase.utils.PhoneUtils;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;
import com.torlatec.purchase.volley.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Public URL constants built by joining paths onto HOST, available to subclasses. LOGIN and
     * INITIALIZE are private and used only by onResume here.
     */
    public final String HOST = "http://api.shop.example", SHOPBANNER = HOST
            + "/shop/banner", RECOMMENDEDCATEGORY = HOST + "/shop/recommended/category", RECOMMENDEDPRODUCT = HOST + "/shop/recommended/product",
            PRODUCTCATEGORY = HOST + "/shop/product/category", PRODUCT = HOST + "/shop/product", SCREEN = HOST
            + "/shop/filtercondition/", PRODUCTDETAILS = HOST + "/shop/product/details/", COMPANYDETAILS = HOST
            + "/shop/factory/homepage/", PRODUCTRECOMMENDED = HOST + "/shop/product/recommended/", COMPANYINFO = HOST
            + "/shop/factory/details/", COMPANY = HOST + "/shop/supplier", PROVINCE = HOST + "/regions/province",
            CITY = HOST + "/regions/city/", DISTRICT = HOST + "/regions/district/", CATEGORY = HOST + "/product/category",
            SEARCHHOT = HOST + "/shop/recommended/searchwords";
    private final String LOGIN = HOST + "/shop/user/login", INITIALIZE = HOST + "/initialize";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set; subclasses set their content
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.blue);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
        CommonUtil.init(this);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // The flag bit is set or cleared with a mask so the window's other flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The bitmap memory cache is emptied only when it exists and holds entries; the two log
        // lines record its size before and after.
        if (RequestManager.getBitmapLruCache() != null && RequestManager.getBitmapLruCache().size() > 0) {
            LogUtil.i("mMemoryCache.size() " + RequestManager.getBitmapLruCache().size());
            RequestManager.getBitmapLruCache().evictAll();
            LogUtil.i("mMemoryCache.size() " + RequestManager.getBitmapLruCache().size());
        }
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseApplication.getInstance().isLogin) {
            // The flag is reset before the request, so later resumes don't repeat the re-login.
            BaseApplication.getInstance().isLogin = false;
            // Re-login needs a network connection and a non-empty stored shop id.
            if (CommonUtil.checkNetState() && !CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("account", BaseApplication.getInstance().getUserInfo().getAccount());
                map.put("password", BaseApplication.getInstance().getUserInfo().getPassword());
                HttpRequest.getInit().executeRequest(this, 265, "1", LOGIN, map, handler);
            }
        }
        // While no app_id is stored, every resume with a network connection sends the registration
        // again.
        if (CommonUtil.isEmpty(PreferencesHelper.getInstance(
                this).getParam("User", "app_id", "").toString())
                && CommonUtil.checkNetState()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("device_id", PhoneUtils.getDeviceUuid(this));
            map.put("app_name", "purchaser");
            // device_info is readable text holding the device model and OS release.
            map.put("device_info", "手机型号: " + android.os.Build.MODEL + ",\n系统版本:"
                    + android.os.Build.VERSION.RELEASE);
            HttpRequest.getInit().executeRequest(this, 256, "1", INITIALIZE, map, handler);
        }
    }

    /**
     * 初始化数据
     */
    public abstract void initView();

    /**
     * 数据响应
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 3 is handled; arg1 carries the request tag given to executeRequest.
            switch (msg.what) {
                case 3:
                    switch (msg.arg1) {
                        case 256:
                            if (msg.obj instanceof PostBean) {
                                // Once app_id is stored under "User", the registration in onResume
                                // stops.
                                PreferencesHelper.getInstance(BaseActivity.this).setParam("User", "app_id", ((PostBean) msg.obj).getValue());
                            }
                            break;
                        case 265:
                            if (msg.obj instanceof LoginBean) {
                                UserInfoBean userInfo = BaseApplication.getInstance().getUserInfo();
                                // Only shop_id and shop_name are taken from the login reply before
                                // the user record is saved through UserHelper.
                                userInfo.setShop_id(((LoginBean) msg.obj).getShop_id());
                                userInfo.setShop_name(((LoginBean) msg.obj).getShop_name());
                                UserHelper.init(BaseActivity.this).updateUser(userInfo);
                            } else {
                                // On failure the user is told, LoginActivity opens with type 1 and
                                // request code 257, the "user" table data is deleted, and the
                                // in-memory user is set to null.
                                ToastUtil.show(BaseActivity.this, "帐号验证失败，请重新登录");
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("type", 1);
                                intent.setClass(BaseActivity.this, LoginActivity.class);
                                startActivityForResult(intent, 257);
                                OperateSQLiteHelper.getInstance(BaseActivity.this).deleteData("user");
                                BaseApplication.getInstance().setUserInfo(null);
                            }
                            break;
                    }
                    break;
            }
        }

    };
}
