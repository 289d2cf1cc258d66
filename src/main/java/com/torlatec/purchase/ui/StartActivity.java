/*
 * Start screen that decides, once at launch, where the app goes next. Without a network it opens
 * the main page at once. With a network, a first launch registers the device (message 1) before
 * the update check, while later launches go straight to the update check (message 5). After the
 * check, a stored shop id triggers a login with the saved mobile and password (message 3), and a
 * failed login clears the saved user (message 4). Each path ends in message 2, which opens
 * MainActivity with any update result and finishes this screen.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatActivity;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.bean.Login;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.bean.Update;
import com.torlatec.purchase.bean.UserInfo;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.FileManager;
import com.torlatec.purchase.utils.PhoneUtils;
import com.torlatec.purchase.utils.SharedPreferencesUtils;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserInfoUtils;
import com.torlatec.purchase.utils.VersionHelper;
import com.torlatec.purchase.volley.GetDataHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_guide)
public class StartActivity extends StatActivity implements DataCallBack {

    private final String LOGIN = "http://api.store.example/shop/user/login";//登录地址
    private final String UPDATE = "http://api.store.example/purchaser/update";//更新地址
    private final String INITIALIZE = "http://api.store.example/initialize";//初始化地址
    /**
     * The "Setting" preferences, which hold isFirst, app_id and the memory values written after
     * initialization.
     */
    private SharedPreferencesUtils instance;
    /**
     * Update-check result. It stays null unless tag 773 returns an Update, and it is passed to
     * MainActivity either way.
     */
    private Update update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        initView();
    }

    public void initView() {
        CommonUtil.init(this);
        BaseApplication.getInstance().addActivity(this);
        // The saved user is loaded before any message is sent, because the later callbacks and
        // message 3 read it through getUserInfo.
        BaseApplication.getInstance().setUserInfo(UserInfoUtils.getUserInfo(this));
        ViewUtils.inject(this);//注入view和事件
        // Only for version name "1.0", a folder under the save path is deleted on the shared
        // executor, so the file work does not hold up start-up.
        if (VersionHelper.getVersionName(this).equals("1.0")) {
            CommonUtil.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    FileManager.delete(new File(FileManager.getSaveFilePath() + "/Purchase"));
                }
            });
        }
        instance = SharedPreferencesUtils.getInstance("Setting");//获得数据首选项
        //判断是否有网络，没有网络就进入界面
        if (CommonUtil.checkNetState()) {
            //根据是否是第一次启动来执行操作
            if ((boolean)instance.getParam(this, "isFirst", true)) {
                // 00 is the int 0, so the message is queued with no delay.
                handler.sendEmptyMessageDelayed(1,00);
            } else {
                handler.sendEmptyMessage(5);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 261 with RESULT_OK opens the main page and closes this screen.
                case 261:
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);//进入主页面
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int type,int isLocation, Object array) {
        switch (type){
            // Tag 256 is the device initialization. Only a Post result marks the first launch as
            // done; otherwise isFirst stays true and the next launch tries again. Both cases
            // continue to the update check.
            case 256:
                if (array instanceof Post) {
                    instance.setParam(this, "app_id", ((Post) array).getValue());
                    instance.setParam(this, "isFirst", false);
                    // 100 * 1024 * 1024L is 104857600, computed as a long because of the L suffix.
                    instance.setParam(this, "maxMemory", 100 * 1024 * 1024L);
                    instance.setParam(this, "currMemory", FileManager.correction());
                }
                handler.sendEmptyMessage(5);
                break;
            case 771:
                // Any result that is not a Login is treated as expired credentials.
                if (array instanceof Login) {
                    UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                    userInfo.setShop_id(((Login) array).getShop_id());
                    userInfo.setShop_name(((Login) array).getShop_name());
                    UserInfoUtils.updateUser(this,userInfo);
                    handler.sendEmptyMessage(2);
                } else {
                    ToastUtil.show(this,"帐号信息已过期");
                    handler.sendEmptyMessage(4);
                }
                break;
            case 773:
                if (array instanceof Update) {
                    update = (Update) array;
                }
                // This choice runs whether or not the result was an Update, and onDataError
                // repeats it, so a failed check still moves on.
                if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
                break;
        }
    }

    @Override
    public void onDataError(int type,String error) {
        // Any other failed request, such as initialization or login, goes straight to the main
        // page.
        if (type==773) {
            if (CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(3);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A new intent is built for every message, but only message 2 uses it.
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    Map<String, String> initParams = new HashMap<String, String>();
                    initParams.put("device_id",PhoneUtils.getDeviceUuid(StartActivity.this));
                    initParams.put("app_name","purchaser");
                    initParams.put("device_info","手机型号: " + Build.MODEL + "," + "\n" + "系统版本:" + Build.VERSION.RELEASE);
                    GetDataHelper.getData(StartActivity.this,256,true, INITIALIZE, initParams, StartActivity.this);
                    break;
                case 2:
                    intent.putExtra("update",update);
                    intent.setClass(StartActivity.this, MainActivity.class);
                    startActivity(intent);//进入主页面
                    finish();
                    break;
                case 3:
                    Map<String, String> mapLogin = new HashMap<String, String>();
                    // These are the credentials saved at registration or at a previous login.
                    mapLogin.put("account", BaseApplication.getInstance().getUserInfo().getMobile());
                    mapLogin.put("password", BaseApplication.getInstance().getUserInfo().getPassword());
                    GetDataHelper.getData(StartActivity.this,771,true, LOGIN, mapLogin, StartActivity.this);
                    break;
                case 4:
                    // sendEmptyMessage only queues message 2, so the saved user is deleted and
                    // cleared before the main page opens.
                    handler.sendEmptyMessage(2);
                    OperateSQLiteHelper.getInit(StartActivity.this).deleteData("userinfo");
                    BaseApplication.getInstance().setUserInfo(null);
                    break;
                case 5:
                    // Update check under tag 773; its success or error leads to message 2 or 3.
                    GetDataHelper.getData(StartActivity.this, 773, true, UPDATE, StartActivity.this);
                    break;
            }
        }
    };

}
