/*
 * Settings screen that shows the cached-data size and the app version, clears the cache, checks
 * for updates and logs the user out. Slow work runs on CommonHelper's executor and reports back
 * through the handler by message code. Code 1 carries the formatted cache size, 2 signals that the
 * cache folder was deleted, and 3 starts the update request. The update response reaches
 * onDataSuccess under action 323, the same code passed with the request. exit wipes the stored
 * user state and returns RESULT_OK to the caller.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.bean.UpdateBean;
import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.update.UpdateHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;
import com.torlatec.purchase.utils.VersionUtil;

import java.io.File;

public class SettingActivity extends BaseActivity implements ResponseCallBack {

    @Bind(R.id.curr_cache)
    TextView curr_cache;
    @Bind(R.id.version)
    TextView version;
    @Bind(R.id.exit)
    TextView exit;

    /**
     * Endpoint for the update check, sent from the handler's case 3.
     */
    private final String UPDATE = "http://api.shop-buyer.example/purchaser/update";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setTitle("设置").setIsBack(true).build();
        // Placeholder shown until the background size computation posts message 1.
        curr_cache.setText("0.00M");
        version.setText("当前版本号V" + VersionUtil.getVersionName(this));
        // The exit button is shown only when the stored user has a non-empty shop id.
        if (!TextUtils.isEmpty(UserHelper.init(this).getUserInfoBean().getShop_id())) {
            exit.setVisibility(View.VISIBLE);
        } else {
            exit.setVisibility(View.GONE);
        }
        CommonHelper.with().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The value from FileUtil.correction() is saved under User/currMemory and read
                // straight back, so the cast to Long needs it to have been stored as a long.
                PreferencesHelper.getInstance(SettingActivity.this).setParam("User", "currMemory", FileUtil.correction());
                // cache size in MB, rounded to two decimals
                float memory = Math.round(((Long) PreferencesHelper.getInstance(SettingActivity.this).getParam("User", "currMemory", 0l)) * 100 / 1024.0f / 1024.0f) / 100.0f;
                // For 5,242,880 bytes, the long product 524,288,000 divided by 1024 twice gives
                // 500.0, which rounds to 500 and becomes 5.0 after /100. The result goes through
                // the handler because this code runs on an executor thread.
                Message msg = handler.obtainMessage(1);
                msg.obj = CommonHelper.with().formatDigital(memory) + "M";
                handler.sendMessage(msg);
            }
        });
    }

    @OnClick(R.id.clean_cache)
    void cleanClick() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("您确定要清除缓存吗？")
                .positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialogs) {
                        // Only the confirmation closes here. The inherited dialog gets a deleting
                        // message and is cancelled by message 2 once deletion finishes.
                        dialogs.cancel();
                        dialog.setContent("正在删除...");
                        CommonHelper.with().getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Deletes the yasnPurchase folder under FileUtil's base path off
                                // the UI thread.
                                FileUtil.deleteFiles(new File(FileUtil.getFilePath() + "/yasnPurchase/"));
                                handler.sendEmptyMessage(2);
                            }
                        });
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }
                })
                .negativeText("取消").show();
    }

    @OnClick(R.id.notice_set)
    public void notice(View v) {
        ActivityHelper.init(this).startActivity(NoticeSettingActivity.class);
    }

    @OnClick(R.id.check_update)
    public void Update(View v) {
        // Removing any queued message 3 first means rapid taps leave at most one update check
        // pending.
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
    }

    @OnClick(R.id.encourage)
    public void encourage(View v) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // startActivity throws when no app handles the market: URI, and the catch turns that
            // into a toast.
            intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(this, "未找到安卓市场");
        }
    }

    @OnClick(R.id.service_tel)
    public void call(View v) {
        final String tel = "010-55501234";
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.exit)
    void exit() {
        ToastUtil.show(this, "账户已退出");
        // Clears the in-memory user, the stored user table data and the online flag, and stores
        // the cart count as the string "0". It then returns RESULT_OK so the caller can react to
        // the logout.
        UserHelper.init(this).setUserInfoBean(null);
        OperateSQLiteHelper.getInstance(this).deleteData("user");
        PreferencesHelper.getInstance(this).setParam("Setting", "isLine", false);
        PreferencesHelper.getInstance(this).setParam("User", "cart_num", "0");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDataSuccess(int action, int from, Object value) {
        switch (action) {
            case 323:
                // The inherited dialog is cancelled for any response to the update request. A
                // value that is not an UpdateBean is toasted instead of being passed to
                // UpdateHelper.
                dialog.cancel();
                if (value instanceof UpdateBean) {
                    UpdateHelper.init(this).update((UpdateBean) value);
                } else {
                    ToastUtil.show(this, value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String description) {
        // Any failed request closes the inherited dialog and shows the generic failure tip.
        dialog.cancel();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }


    // 1: show cache size, 2: cache cleared, 3: check for update
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created along with the activity, so these cases run on that thread
            // rather than on the executor. Case 2 also zeroes the size held by BaseApplication and
            // in preferences, so the stored value matches the cleared display.
            switch (msg.what) {
                case 2:
                    curr_cache.setText("0.00M");
                    BaseApplication.getInstance().setCurrMemory(0l);
                    PreferencesHelper.getInstance(SettingActivity.this).setParam("User", "currMemory", 0l);
                    dialog.cancel();
                    break;
                case 3:
                    // Passing 323 ties the response back to this request, because onDataSuccess
                    // matches on that action.
                    RequestHelper.init().executeRequest(SettingActivity.this, 8, 323, UPDATE, SettingActivity.this);
                    break;
                case 1:
                    curr_cache.setText((String) msg.obj);
                    break;
            }
        }
    };
}
