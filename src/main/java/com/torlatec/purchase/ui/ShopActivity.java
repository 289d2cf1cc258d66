/*
 * Shop-details screen with two modes, chosen by whether the launching intent carries a "phone"
 * extra. With a phone number it registers a new account from the mobile, password and shop name.
 * Without one it loads the current user's shop profile and lets it be edited. Clicks only queue
 * messages on the handler, which builds the request and opens the loading dialog. Results come
 * back through onDataSuccess or onDataError, keyed by the request tag; these update the shared
 * user info, save it, and close the screen.
 */
package com.torlatec.purchase.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Login;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.bean.ShopInfo;
import com.torlatec.purchase.bean.UserInfo;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserInfoUtils;
import com.torlatec.purchase.view.ClearEditText;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册后 更新店铺信息
 */
@ContentView(R.layout.activity_shop)
public class ShopActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,DataCallBack {
    @ViewInject(R.id.title)
    TextView title;//标题
    @ViewInject(R.id.contacts)
    ClearEditText contacts;//联系人
    @ViewInject(R.id.shop_tel)
    ClearEditText shop_tel;//联系方式
    @ViewInject(R.id.shop_name)
    ClearEditText shop_name;//店铺名称
    @ViewInject(R.id.company_name)
    ClearEditText company_name;//公司名称
    @ViewInject(R.id.region_name)
    TextView region_name;//区域名称
    @ViewInject(R.id.detailed_address)
    ClearEditText detailed_address;//详细地址
    @ViewInject(R.id.phone)
    TextView phone;//手机号码
    @ViewInject(R.id.password)
    ClearEditText password;//密码
    @ViewInject(R.id.checkBox)
    CheckBox checkBox;//checkBox
    @ViewInject(R.id.linearLayout)
    LinearLayout linearLayout;
    @ViewInject(R.id.operate)
    LinearLayout operate;
    @ViewInject(R.id.operate_text)
    TextView operate_text;

    /**
     * Mobile number taken from the launching intent. Empty or null selects edit mode and anything
     * else selects registration mode; every branch in this class tests it the same way.
     */
    private String phoneNum;
    /**
     * Last shop profile received under tag 772; only setData reads it.
     */
    private ShopInfo info;//店铺信息实体类
    private final String REGISTER = "http://api.store.example/shop/user/register";//注册的地址
    /**
     * Base path for both profile requests. The current shop id is appended, and the resulting
     * address serves both the load (tag 772) and the save (tag 256).
     */
    private final String EDITSHOP = "http://api.store.example/shop/profile/";//店铺信息的地址
    /**
     * Region for the shop, set from the loaded profile or from the region picker result. It may
     * stay null, and the save request then sends an empty string.
     */
    private String region_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the requests RequestManager holds for this activity, so a pending register, load
        // or save is dropped once the screen stops.
        RequestManager.cancelAll(this);
    }

    @Override
    public void initView() {
        BaseApplication.getInstance().addActivity(this);
        // Views must be injected before any annotated field is read; every view access below
        // depends on this call.
        ViewUtils.inject(this);
        phoneNum = getIntent().getStringExtra("phone");
        // Registration mode: the phone number is only displayed here and is sent from phoneNum,
        // not read back from the view.
        if (!CommonUtil.isEmpty(phoneNum)) {
            title.setText("注册信息");
            phone.setText(phoneNum);
            //根据屏幕缩放比例调整checkbox的大小
            ViewGroup.LayoutParams params = checkBox.getLayoutParams();
            // Scales the checkbox by the screen factor; at a scale of 1.5 it becomes 30 by 30,
            // rounded to whole pixels.
            params.width = Math.round(20f * CommonUtil.getScale());
            params.height = Math.round(20f * CommonUtil.getScale());
            password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            // Edit mode hides this section and starts the profile load through message 3. The
            // result fills the form in setData.
            linearLayout.setVisibility(View.GONE);
            title.setText("店铺信息");
            phone.setText(BaseApplication.getInstance().getUserInfo().getMobile());
            handler.sendEmptyMessage(3);
        }
        // Both modes share the same "完成" action, which operateClick sends to register or to save
        // depending on phoneNum.
        operate.setVisibility(View.VISIBLE);
        operate_text.setText("完成");
        checkBox.setOnCheckedChangeListener(this);
    }


    /**
     * 显示数据
     */
    public void setData() {
        // Called only after tag 772 returns a ShopInfo, so info is set. The profile's mobile
        // replaces the one shown by initView.
        contacts.setText(info.getContact());
        company_name.setText(info.getCompany_name());
        shop_name.setText(info.getShop_name());
        region_name.setText(info.getRegion());
        region_id = info.getRegion_id();
        detailed_address.setText(info.getAddress());
        shop_tel.setText(info.getTel());
        phone.setText(info.getMobile());
    }

    @Override
    public void onBackPressed() {
        // The back key goes through backClick, so edit mode asks for confirmation here too.
        backClick(null);
    }

    @OnClick(R.id.back)
    public void backClick(View v) {
        // Edit mode asks before discarding changes; registration mode closes at once.
        if (CommonUtil.isEmpty(phoneNum)) {
            new AlertDialog.Builder(ShopActivity.this)
                    .setTitle("提示")
                    .setMessage("您确定要放弃本次修改吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    @OnClick(R.id.operate)
    public void operateClick(View v) {
        // Shop name is required in both modes, and the password only when registering. No other
        // field is checked before sending.
        if (CommonUtil.isEmpty(shop_name.getText().toString())) {
            ToastUtil.show(ShopActivity.this, "请填写店铺名称");
            return;
        } else if (!CommonUtil.isEmpty(phoneNum) && CommonUtil.isEmpty(password.getText().toString())) {
            ToastUtil.show(ShopActivity.this, "请填写密码");
            return;
        }
        // The same phoneNum test as initView picks the request: message 1 registers, message 2
        // saves the profile.
        if (!CommonUtil.isEmpty(phoneNum)) {
            handler.sendEmptyMessage(1);//注册
        } else {
            handler.sendEmptyMessage(2);//更新
        }
    }

    @OnClick(R.id.region)
    public void regionClick(View v){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this,CityActivity.class);
        intent.putExtra("type", 1);
        // Request code 258 is matched in onActivityResult, which reads the region id and name the
        // picker returns.
        startActivityForResult(intent, 258);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked means hidden, so the checkbox works as a show-password toggle.
        if (!isChecked) {
            //显示为密码
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            //显示为明文
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        //光标保持在末尾
        Editable editable = password.getText();
        // Changing the input type can move the cursor, so it is put back at the end; for a
        // six-character password the selection lands at 6.
        Selection.setSelection(editable, editable.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled pick leaves the previous region in place.
        if (resultCode== RESULT_OK){
            switch (requestCode) {
                case 258:
                    region_id = data.getStringExtra("regions_id");
                    region_name.setText(data.getStringExtra("name"));
                    break;
            }
        }
    }


    @Override
    public void onDataSuccess(int type,int isLocation, Object array) {
        // type is the tag given with the request: 771 register, 772 profile load, 256 profile
        // save. A result of any other class is shown in a toast instead.
        switch (type){
            case 771:
                if (array instanceof Login) {
                    // The password is stored trimmed, the same value the register request sent, so
                    // a later login with the stored pair matches.
                    UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                    userInfo.setMobile(phoneNum);
                    userInfo.setPassword(password.getText().toString().trim());
                    userInfo.setShop_id(((Login) array).getShop_id());
                    userInfo.setShop_name(shop_name.getText().toString());
                    UserInfoUtils.updateUser(ShopActivity.this, userInfo);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(ShopActivity.this, SuccessActivity.class);
                    // The string "3" makes the success screen show its link to the main page, and
                    // its back action also opens the main page.
                    intent.putExtra("type", "3");
                    intent.putExtra("title", "注册成功");
                    intent.putExtra("tip1", "注册成功");
                    intent.putExtra("tip2","感谢使用车品采购宝");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(ShopActivity.this, array);
                }
                break;
            case 772:
                if (array instanceof ShopInfo) {
                    info = (ShopInfo) array;
                    setData();
                } else {
                    ToastUtil.show(ShopActivity.this, array);
                }
                break;
            case 256:
                if (array instanceof Post) {
                    ToastUtil.show(ShopActivity.this,"修改成功");
                    UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                    // The Post value becomes the stored shop id, and the new shop name is saved
                    // with it.
                    userInfo.setShop_id(((Post) array).getValue());
                    userInfo.setShop_name(shop_name.getText().toString());
                    UserInfoUtils.updateUser(ShopActivity.this,userInfo);
                    finish();
                } else {
                    ToastUtil.show(ShopActivity.this,array);
                }
                break;
        }
        // Runs for every tag, including unmatched ones, so the dialog opened by the handler closes
        // after any successful response.
        LoadingDialog.closeLoading();
    }

    @Override
    public void onDataError(int type,String error) {
        LoadingDialog.closeLoading();
        // An empty error text falls back to the generic error string resource.
        ToastUtil.show(ShopActivity.this, CommonUtil.isEmpty(error) ? getResources().getString(R.string.error_tip) : error);
    }

    /**
     * Created during construction on the main thread, so messages are handled on that thread and
     * can touch views. Message 1 registers, 2 saves the profile, and 3 loads it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, String> register = new HashMap<>();
                    register.put("mobile", phoneNum);
                    // Trimmed here and again when stored after success, so both use the same
                    // value.
                    register.put("password", password.getText().toString().trim());
                    register.put("shop_name",shop_name.getText().toString());
                    GetDataHelper.getData(ShopActivity.this,771,true,REGISTER, register,ShopActivity.this);
                    LoadingDialog.shwoLoading(ShopActivity.this,"正在提交...");
                    break;
                case 2:
                    Map<String,String> shopInfo = new HashMap<>();
                    // The mobile comes from the logged-in user rather than phoneNum, which is
                    // empty in edit mode.
                    shopInfo.put("mobile",BaseApplication.getInstance().getUserInfo().getMobile());
                    shopInfo.put("shop_name",shop_name.getText().toString());
                    shopInfo.put("contact",contacts.getText().toString());
                    shopInfo.put("company_name",company_name.getText().toString());
                    shopInfo.put("region_id",region_id == null ? "" : region_id);
                    shopInfo.put("address",detailed_address.getText().toString());
                    shopInfo.put("tel",shop_tel.getText().toString());
                    // The shop id is appended to the base path; the result arrives under tag 256.
                    GetDataHelper.getData(ShopActivity.this,256,true,EDITSHOP+ BaseApplication.getInstance().getUserInfo().getShop_id(), shopInfo,ShopActivity.this);
                    LoadingDialog.shwoLoading(ShopActivity.this, "正在提交...");
                    break;
                case 3:
                    GetDataHelper.getData(ShopActivity.this,772,false,EDITSHOP+BaseApplication.getInstance().getUserInfo().getShop_id(),ShopActivity.this);
                    // The profile load opens the loading dialog with no text.
                    LoadingDialog.shwoLoading(ShopActivity.this,null);
                    break;

            }
        }
    };

}
