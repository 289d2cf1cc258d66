/*
 * Shows the launch screen full-screen, starts push messaging and decides where the app goes next.
 * On a first run it opens the guide screen and stops there. Otherwise it registers the device if
 * no app_id is stored, logs a stored user in again, then fetches the cart count, with each step
 * started from the presenter's answer in onDataSuccess. The cart count answer, or any failure,
 * schedules the timer task that opens MainActivity three seconds later. The preference store, the
 * timer and its one task are shared by all of these steps.
 */
package com.torlatec.purchase.core.view.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.AppBean;
import com.torlatec.purchase.bean.LoginBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.LaunchPresenter;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.PhoneUtils;
import com.torlatec.purchase.utils.SDUtils;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LaunchPresenter.class)
public class LaunchActivity extends BaseActivity<LaunchPresenter> implements ResponseCallBack {
    /**
     * Preference store used by initData, checkUser and the registration result; it is set in
     * initData, so those paths need initData to have run first.
     */
    private PreferencesHelper instance;
    private Timer timer;
    /**
     * One delayed step that opens MainActivity, finishes this screen and stops the timer; action
     * 256 in onDataSuccess and onDataFailure schedule it 3000 ms ahead, so the launch screen stays
     * up about three seconds after the cart count answer or a failure.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            ActivityHelper.init(LaunchActivity.this).startActivity(MainActivity.class);
            finish();
            timer.cancel();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_launch;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<LaunchPresenter> superFactory = super.getPresenterFactory();
        // Wraps the inherited factory so every presenter it creates is given this activity through
        // takeView, which lets the presenter deliver onDataSuccess and onDataFailure here.
        setPresenterFactory(new PresenterFactory<LaunchPresenter>() {
            @Override
            public LaunchPresenter createPresenter() {
                LaunchPresenter presenter = superFactory.createPresenter();
                presenter.takeView(LaunchActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        // Hides the status bar for the launch screen; status-bar tinting is turned off as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ScreenHelper.init(this);
        tintManager.setStatusBarTintEnabled(false);
        timer = new Timer();
        instance = PreferencesHelper.getInstance(this);

        PushManager.startWork(this, 0, "YOUR_PUSH_API_KEY");
        // The 'is_First' flag defaults to true, so with nothing stored the guide screen opens, the
        // timer is cancelled unused and no request is sent.
        if ((boolean) instance.getParam("User", "is_First", true)) {
            ActivityHelper.init(this).startActivity(GuideActivity.class);
            finish();
            timer.cancel();
        } else {
            // With no stored app_id the device is registered first (channel_id, device UUID, app
            // name and model/OS text); that answer arrives as action 272, which stores the id and
            // then runs checkUser. Otherwise checkUser runs at once.
            if (TextUtils.isEmpty(instance.getParam("User", "app_id", "").toString())) {//APP未注册
                Map<String, String> map = new HashMap<>();
                map.put("channel_id", instance.getParam("User", "channel_id", "").toString());
                map.put("device_id", PhoneUtils.getDeviceUuid(this));
                map.put("app_name", "purchaser");
                map.put("device_info", "手机型号: " + Build.MODEL + ",\n系统版本:" + Build.VERSION.RELEASE);
                getPresenter().requestApp(map);
            } else {
                checkUser();
            }
        }
    }

    //检测用户
    public void checkUser() {
        // A stored shop_id means a user logged in before, so the saved account and password are
        // sent again to refresh the login; with no shop_id only the cart count is requested.
        if (!TextUtils.isEmpty(UserHelper.init(this).getUserInfoBean().getShop_id())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("account", UserHelper.init(this).getUserInfoBean().getAccount());
            map.put("password", UserHelper.init(this).getUserInfoBean().getPassword());
            map.put("app_id", instance.getParam("User", "app_id", "").toString());
            map.put("channel_id", instance.getParam("User", "channel_id", "").toString());
            getPresenter().requestLogin(map);
        } else {
            getPresenter().requestCartNum();
        }
    }

    /**
     * Left empty so Back does nothing while the launch sequence runs.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        // The branches chain into each other: 272 leads to checkUser, 265 to requestCartNum, and
        // 256 to the delayed switch to MainActivity.
        switch (action) {
            case 256:
                // Scheduled before the answer is checked, so MainActivity opens even when the cart
                // answer is not a PostBean; only the stored 'cart_num' is left unchanged then.
                timer.schedule(task, 3000);
                if (object instanceof PostBean) {
                    PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", ((PostBean) object).getValue());
                }
                break;
            case 265:
                if (object instanceof LoginBean) {
                    // A LoginBean refreshes the shop fields of the stored user and sets 'isLine'
                    // true; any other object is treated as an expired login, so the User table and
                    // in-memory user are cleared and 'isLine' set false. Both cases go on to the
                    // cart count.
                    UserInfoBean user = UserHelper.init(this).getUserInfoBean();
                    user.setShop_id(((LoginBean) object).getShop_id());
                    user.setShop_name(((LoginBean) object).getShop_name());
                    user.setShop_logo(((LoginBean) object).getLogo());
                    user.setStatus(((LoginBean) object).getStatus());
                    UserHelper.init(this).updateUser(user);
                    PreferencesHelper.getInstance(this).setParam("Setting", "isLine", true);
                } else {
                    ToastUtil.show(this, "用户信息已过期,请重新登录");
                    OperateSQLiteHelper.getInstance(this).deleteData("User");
                    UserHelper.init(this).setUserInfoBean(null);
                    PreferencesHelper.getInstance(this).setParam("Setting", "isLine", false);
                }
                getPresenter().requestCartNum();
                break;
            case 272:
                if (object instanceof AppBean) {
                    instance.setParam("User", "app_id", ((AppBean) object).getApp_id());
                    // maxMemory is one eighth of the free SD space as SDUtils reports it, and
                    // currMemory comes from FileUtil.correction(). checkUser runs even when the
                    // answer is not an AppBean, in which case app_id stays empty.
                    instance.setParam("User", "maxMemory", SDUtils.getSDAvailableSize() / 8);
                    instance.setParam("User", "currMemory", FileUtil.correction());
                }
                checkUser();
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String from) {
        // A failed request of any action still schedules the switch after the toast, so a failure
        // leads on to MainActivity as well.
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
        timer.schedule(task, 3000);
    }
}
