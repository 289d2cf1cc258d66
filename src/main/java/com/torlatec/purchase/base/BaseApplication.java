/*
 * Keeps the process-wide state. onCreate stores the singleton, starts crash reporting, initialises
 * the request manager and the Hawk credentials, and loads the cached memory limit and usage from
 * preferences. Activities register through addActivity so that exit can finish them all before it
 * ends the process.
 */
package com.torlatec.purchase.base;

import android.app.Activity;
import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.hawk.HawkCredentials;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.LogUtil;
import com.torlatec.purchase.utils.SDUtils;
import com.torlatec.purchase.utils.UserHelper;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {
    private List<Activity> activityList = new LinkedList();
    private static BaseApplication instance;
    private long currMemory;
    private HawkCredentials credentials;
    public static boolean isChat,isChatDetailed;
    /**
     * Set when the signed-in account must be checked again; the older screens (ui.BaseActivity)
     * log in again on their next resume and clear it.
     */
    public boolean isLogin;
    private long maxMemory;

    /**
     * Returns the object stored by onCreate; if called before onCreate runs, it creates a plain
     * new object and keeps that one instead.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        LogUtil.setFlag(false);
        isChat = false;
        isChatDetailed = false;
        RequestManager.init(this);
        createHawkCreadentials("YOUR_HAWK_ID");
        maxMemory = (long) PreferencesHelper.getInstance(getApplicationContext()).getParam("User", "maxMemory", 0L);
        // A missing or non-positive stored value falls back to an eighth of the available SD
        // space, so 800 available gives 100; this fallback is not written back to preferences
        // here.
        if (maxMemory <= 0) {
            maxMemory = SDUtils.getSDAvailableSize() / 8;
        }
        currMemory = (long) PreferencesHelper.getInstance(getApplicationContext()).getParam("User", "currMemory", 0L);
    }

    public long getMaxMemory() {
        return maxMemory;
    }

    public long getCurrMemory() {
        return currMemory;
    }

    /**
     * Changes only the in-memory value; nothing here saves it to preferences.
     */
    public void setCurrMemory(long currMemory) {
        this.currMemory = currMemory;
    }

    /**
     * Replaces the credentials with a new pair for the given account and the same key; onCreate
     * calls this once with a fixed id.
     */
    public void createHawkCreadentials(String account) {
        credentials = new HawkCredentials(account, "YOUR_HAWK_KEY");
    }

    public HawkCredentials getHawkCredentials() {
        return credentials;
    }


    /**
     * The signed-in shop as utils.UserHelper keeps it, for the older screens that ask the
     * application.
     */
    public UserInfoBean getUserInfo() {
        return UserHelper.init(this).getUserInfoBean();
    }

    public void setUserInfo(UserInfoBean userInfo) {
        UserHelper.init(this).setUserInfoBean(userInfo);
    }

    /**
     * The list only grows; nothing here removes entries, even after an activity finishes.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //退出程序
    public void exit() {
        // Skips null entries and activities that are already finishing, then ends the process with
        // System.exit.
        for (Activity activity : activityList) {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        System.exit(0);
        android.os.Process.myPid();
    }

}
