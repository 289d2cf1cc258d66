/*
 * Collects a password, region, main service and two uploaded images for a new account, then sends
 * them through RegisterPresenter along with the phone number from the launching intent's "bundle"
 * extra. Region and service come back from CityActivity and ServiceActivity through
 * onActivityResult. Picked photos go to the presenter for upload, and onUploadDone stores the
 * returned file path in business_licence or shop_face according to upload_code. A registration
 * result carrying a LoginBean saves the account locally and starts a login request; action 265, on
 * success or failure, opens SuccessActivity, and its OK result closes this screen.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.LoginBean;
import com.torlatec.purchase.bean.UpLoadBean;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.presenter.RegisterPresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UploadHelper;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * 类描述:账户注册,填写店铺信息
 */

@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements ResponseCallBack, UploadHelper.OnUploadProcessListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.options_text)TextView options_text;
    @Bind(R.id.password)ClearEditText password;
    @Bind(R.id.checkBox)CheckBox checkBox;

    /**
     * Read from the intent in initData and forwarded to SuccessActivity; stays 0 when there is no
     * bundle.
     */
    private int type = 0; // 1 时返回会打开主界面
    /**
     * Filled from activity results; submitted as an empty string if the user never picks.
     */
    private String region_id = "";
    private String service_name = "";
    /**
     * Server file paths set by onUploadDone; they stay empty until an upload succeeds.
     */
    private String business_licence = "", shop_face = "";
    /**
     * Request code of the last photo pick (259 or 260), which onUploadDone uses to choose the
     * field that receives the path; only the latest pick is remembered.
     */
    private int upload_code;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The base factory is captured before it is replaced, so the wrapper can delegate creation
        // and then attach this activity as the presenter's view before returning it.
        final PresenterFactory<RegisterPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<RegisterPresenter>() {
            @Override
            public RegisterPresenter createPresenter() {
                RegisterPresenter presenter = superFactory.createPresenter();
                presenter.takeView(RegisterActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {

        builder.setTitle("注册").setIsBack(true).build();

        options_text.setText("完成");

        // Without a "bundle" extra, type stays 0 and no phone number is sent or stored later.
        if(getIntent().getBundleExtra("bundle") != null){
            type = getIntent().getBundleExtra("bundle").getInt("type",0);
        }


        ViewGroup.LayoutParams params = checkBox.getLayoutParams();
        // Width and height get the same length, so the checkbox is square.
        params.height = params.width = ScreenHelper.init(this).getBestLength(20);

        // Starts with the input type that onCheckedChanged uses for the unchecked state, so the
        // field and the checkbox agree when the screen opens.
        password.setInputType(0x81);

        checkBox.setOnCheckedChangeListener(this);
        // UploadHelper is a shared instance; onDestroy clears this listener so upload callbacks
        // stop reaching this activity.
        UploadHelper.getInstance().setOnUploadProcessListener(this);
    }

    @Override
    protected void onDestroy() {
        UploadHelper.getInstance().setOnUploadProcessListener(null);
        super.onDestroy();
    }

    /**
     * 提交店铺信息
     */
    public void submitInfo(){

        // Built from the current fields: region, service and image paths are sent even when still
        // empty, and mobile is left out when the intent has no bundle.
        Map<String,String> map = new HashMap<String,String>();

        if(getIntent().getBundleExtra("bundle") != null){
            map.put("mobile", getIntent().getBundleExtra("bundle").getString("phone"));
        }

        map.put("password",password.getText().toString().trim());
        map.put("region_id", region_id);
        map.put("main_service", service_name);
        map.put("business_licence", business_licence);
        map.put("shop_face", shop_face);

        getPresenter().register(map);

        // The dialog stays up until onDataSuccess for action 324 or onDataFailure cancels it.
        dialog.setContent("正在提交...");

        dialog.show();


    }

    @Override
    public void onBackClick(){
        // When type is 1 the main screen is started before the base back handling runs.
        if(type == 1){
            ActivityHelper.init(this).startActivity(MainActivity.class);
        }
        super.onBackClick();
    }

    /**
     * 完成按钮
     */
    @OnClick(R.id.options)void optionClick(){


        // The length check uses the untrimmed text while submitInfo sends trimmed text; for
        // example "  abcd  " (8 characters) passes the 6 to 16 check, but "abcd" is sent.
        if(TextUtils.isEmpty(password.getText().toString())){
            ToastUtil.show(this,"请填写密码");
        }
        else if(!(6 <= password.getText().toString().length() && 16 >=  password.getText().toString().length())){
            ToastUtil.show(this,"请按要求填写密码");
        }
        else {

            submitInfo();

        }

    }



    /**
     * 选择地区
     */
    @Nullable
    @OnClick(R.id.region)void regionClick(){
        // The request codes 257 to 260 used by these four pickers are the ones matched in
        // onActivityResult.
        ActivityHelper.init(this).startActivityForResult(CityActivity.class, 257);
    }

    /**
     * 选择服务信息
     */
    @Nullable
    @OnClick(R.id.service)void serviceClick(){
        Bundle bundle = new Bundle();
        // Carries the current choice, which is empty before the first pick.
        bundle.putString("service_name",service_name);
        ActivityHelper.init(this).startActivityForResult(ServiceActivity.class, bundle, 258);
    }

    /**
     * 选择营业执照
     */
    @Nullable
    @OnClick(R.id.business_license)void business_licenseClick(){
        // Both photo pickers open ChoicePhotoActivity; only the request code (259 for the licence,
        // 260 for the logo) tells their results apart.
        ActivityHelper.init(this).startActivityForResult(ChoicePhotoActivity.class, 259);
    }

    /**
     * 选择Logo
     */
    @Nullable
    @OnClick(R.id.shop_face)void shop_logoClick(){
        ActivityHelper.init(this).startActivityForResult(ChoicePhotoActivity.class, 260);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecked and checked states select two different input types; the selection is then
        // placed at the end of the text so typing continues after the existing characters.
        if(!isChecked){
            password.setInputType(0x81);
        }else {
            password.setInputType(0x91);
        }

        Editable etable = password.getText();
        Selection.setSelection(etable, etable.length());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, leave every field unchanged.
        if(RESULT_OK == resultCode){
            switch (requestCode){
                // 261 is SuccessActivity returning OK; this screen passes OK on to its own caller
                // and closes.
                case 261:
                    setResult(RESULT_OK);
                    finish();

                    break;
                case 257:
                    region_id = data.getStringExtra("region_id");
                    break;
                case 258:
                    service_name = data.getStringExtra("service_name");
                    break;
                case 259:
                case 260:
                    // Only the first selected image is uploaded; upload_code is set before the
                    // presenter call so onUploadDone knows which field to fill.
                    if (data.getStringArrayListExtra("images") != null) {
                        upload_code = requestCode;
                        if (requestCode == 259) {
                            getPresenter().uploadLicense(data.getStringArrayListExtra("images").get(0), null);
                        } else {
                            getPresenter().uploadShop(data.getStringArrayListExtra("images").get(0), null);
                        }
                    }
                    break;
                default:break;
            }
        }

    }

    @Override
    public void onDataSuccess(int action, int dataSign, Object result) {
        switch (action){
            // Opens SuccessActivity with the current type; onDataFailure does the same for this
            // action.
            case 265:

                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                ActivityHelper.init(this).startActivityForResult(SuccessActivity.class, bundle, 261);


                break;
            case 324:
                dialog.cancel();
                if (result instanceof LoginBean){
                    ToastUtil.show(this,"注册成功");
                    // For a LoginBean, the stored user gets the phone, trimmed password and shop
                    // id, the Setting/isLine flag is set to true, and a login request follows with
                    // the account, the password, and the app_id and channel_id stored under User
                    // (empty strings when absent).
                    UserInfoBean userInfoBean = UserHelper.init(this).getUserInfoBean();
                    if(getIntent().getBundleExtra("bundle") != null) {
                        userInfoBean.setAccount(getIntent().getBundleExtra("bundle").getString("phone"));
                    }

                    userInfoBean.setPassword(password.getText().toString().trim());
                    userInfoBean.setShop_id(((LoginBean) result).getShop_id());

                    UserHelper.init(this).updateUser(userInfoBean);
                    PreferencesHelper.getInstance(this).setParam("Setting", "isLine", true);

                    Map<String,String> map = new HashMap<String,String>();

                    if(getIntent().getBundleExtra("bundle") != null) {
                        map.put("account", getIntent().getBundleExtra("bundle").getString("phone"));
                    }

                    map.put("password", password.getText().toString().trim());
                    map.put("app_id", PreferencesHelper.getInstance(this).getParam("User", "app_id","").toString());
                    map.put("channel_id",PreferencesHelper.getInstance(this).getParam("User","channel_id","").toString());

                    getPresenter().requestLogin(map);

                }else {
                    // Any other result object is shown as a toast.
                    ToastUtil.show(this,result);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String msg) {

        // Every failure cancels the dialog and shows the generic tip; action 265 still moves on to
        // SuccessActivity.
        dialog.cancel();

        if(265 == action){
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            ActivityHelper.init(this).startActivityForResult(SuccessActivity.class, bundle, 261);
        }
        ToastUtil.show(this,getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void initUpload(int dataSign) {
        dialog.setContent("图片上传中...");
        dialog.show();
    }

    @Override
    public void onUploadProcess(int progress) {

    }

    @Override
    public void onUploadDone(int responseCode, String msg) {
        dialog.cancel();
        // Only responseCode 1 counts as success. The body is parsed as UpLoadBean, and if parsing
        // yields anything else neither path changes. Any upload_code other than 259 fills
        // shop_face.
        if(responseCode != 1){
            ToastUtil.show(this, "上传失败,请稍后再试");
        }
        else{
            Object object = JsonHelper.DeserializeData(msg, UpLoadBean.class);
            if (object instanceof UpLoadBean && upload_code == 259) {
                business_licence = ((UpLoadBean) object).getFile_path();
            } else if (object instanceof UpLoadBean) {
                shop_face = ((UpLoadBean) object).getFile_path();
            }
        }


    }
}
