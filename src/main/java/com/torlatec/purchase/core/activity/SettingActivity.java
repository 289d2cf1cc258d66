/*
 * Runs the settings screen: it shows the app version and the cache size, clears cached files,
 * starts an update check, opens the store listing, opens the dialer and logs the user out. Work
 * that touches files (measuring and deleting the cache) runs on the shared executor from
 * CommonHelper and posts its outcome to the main-thread handler, which alone updates views. The
 * update check is also started through the handler, and its result returns through the
 * ResponseCallBack methods at the bottom. Logging out clears the stored user state and hands
 * RESULT_OK back to the caller.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.update.UpdateHelper;
import com.torlatec.purchase.update.UpdateInfo;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;
import com.torlatec.purchase.utils.VersionUtil;

import java.io.File;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener, ResponseCallBack {
    @ViewInject(R.id.version)
    TextView version;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.curr_cache)
    TextView curr_cache;
    @ViewInject(R.id.exit)
    TextView exit;

    private final String UPDATE = "http://api.store.example/purchaser/update";

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity (the main thread). Message codes: 1 means the cache was deleted, 2 means
     * start the update request, and 3 means obj holds the formatted cache size text.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 清理缓存
                case 1:
                    curr_cache.setText("0.00M");
                    // The tracked size is reset and then stored in preferences under
                    // "User"/"currMemory", so the persisted value also reads zero after clearing.
                    CommonHelper.with().setCurrMemory(0L);
                    PreferencesHelper.getInstance(SettingActivity.this).setParam("User", "currMemory", CommonHelper.with().getCurrMemory());
                    LoadingDialog.closeLoading();
                    break;
                case 2:
                    // Request id 278 is the value onDataSuccess switches on; success and failure
                    // both come back to this activity, and both close the loading dialog opened
                    // next.
                    RequestHelper.init().executeRequest(SettingActivity.this, 8, 278, UPDATE,
                            SettingActivity.this);
                    LoadingDialog.shwoLoading(SettingActivity.this, null);
                    break;
                case 3:
                    curr_cache.setText(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        // Must run before initData, because initData writes to the injected views (title, version,
        // exit), which are not bound until injection.
        ViewUtils.inject(this);
        initData();
    }

    // 加载数据
    @Override
    protected void initData() {
        title.setText("设置");
        // Placeholder shown until the background task posts message 3 with the real size.
        curr_cache.setText("0.00M");
        version.setText("当前版本号V" + VersionUtil.getVersionName(SettingActivity.this));
        // The exit button appears only when the stored user has a non-empty shop id.
        if (!TextUtils.isEmpty(UserHelper.init(SettingActivity.this).getUserInfo().getShop_id())) {
            exit.setVisibility(View.VISIBLE);
        } else {
            exit.setVisibility(View.GONE);
        }
        // 初始化缓存
        CommonHelper.with().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                float i = FileUtil.correction();
                // The value is treated as bytes and rounded to megabytes with two decimals, e.g.
                // 3,670,016 × 100 / 1024 / 1024 = 350, which rounds to 350 and divides to 3.5.
                i = Math.round(i * 100 / 1024 / 1024) / (float) 100;
                Message message = new Message();
                message.what = 3;
                message.obj = CommonHelper.with().formatDigital(i) + "M";
                // Posted to the handler instead of setting the text here, because this runs on an
                // executor thread and views may only be changed on the main thread.
                handler.sendMessage(message);
            }
        });
    }

    @OnClick(R.id.clean)
    public void cleanClick(View view) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.show();
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setContentText("您确定要清除缓存吗？");
        // Confirming routes to this activity's onClick(SweetAlertDialog), which performs the
        // deletion.
        sweetAlertDialog.setConfirmClickListener(this);
    }

    @OnClick(R.id.notice)
    public void notice(View view) {
        ActivityHelper.init(this).startActivity(NoticeSetActivity.class);
    }

    @OnClick(R.id.update)
    public void Update(View view) {
        // Dropping any queued message 2 first means several taps that arrive before the handler
        // runs start only one update request.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    @OnClick(R.id.encourage)
    public void encourage(View view) {
        // startActivity throws when no installed app handles the market scheme; the catch turns
        // that into a toast instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(this, "未找到安卓市场");
        }
    }

    @OnClick(R.id.call)
    public void call(View view) {
        String PhoneNumber = "010-12345678";
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent PhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneNumber));
        PhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(PhoneIntent);
    }

    @OnClick(R.id.exit)
    public void exit(View view) {
        ToastUtil.show(SettingActivity.this, "账户已退出");
        // Logout clears the in-memory user, deletes the stored "user" data, marks the app offline
        // and resets the cart count to "0".
        UserHelper.init(this).setUserInfo(null);
        OperateSQLiteHelper.getInstance(this).deleteData("user");
        PreferencesHelper.getInstance(SettingActivity.this).setParam("Setting", "isLine", false);
        PreferencesHelper.getInstance(SettingActivity.this).setParam("User", "cart_num", "0");
        // RESULT_OK tells the activity that launched this screen that the account was signed out.
        setResult(RESULT_OK);
        finish();
    }

    // 确定删除缓存
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The loading dialog stays up until the executor task posts message 1 after the files are
        // deleted.
        LoadingDialog.shwoLoading(SettingActivity.this, "正在删除...");
        sweetAlertDialog.cancel();
        CommonHelper.with().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                // Deletes the cache folder under FileUtil.getFilePath() off the main thread, then
                // signals the handler to reset the display and the stored size.
                FileUtil.deleteFiles(new File(FileUtil.getFilePath() + "/" + "yasnPurchase/"));
                handler.sendEmptyMessage(1);
            }
        });

    }

    @Override
    public void onDataSuccess(int requestId, int requestCode, Object result) {
        switch (requestId) {
            case 278:
                // An UpdateInfo result goes to UpdateHelper; any other result object is shown as a
                // toast.
                if (result instanceof UpdateInfo) {
                    UpdateHelper.init(this).update((UpdateInfo) result);
                } else {
                    ToastUtil.show(SettingActivity.this, result);
                }
                break;
            default:
                break;
        }
        // Runs for every request id, so the dialog opened by message 2 is closed whatever the
        // outcome.
        LoadingDialog.closeLoading();
    }

    @Override
    public void onDataFailure(int requestId, String error) {
        LoadingDialog.closeLoading();
        ToastUtil.show(SettingActivity.this, this.getResources().getString(R.string.error_tip));
    }

}
