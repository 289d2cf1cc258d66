/*
 * Shows and edits the user's shop profile, loading it through ShopPresenter on start and posting
 * the edited form back. initData requests the shop, and onDataSuccess with action 279 fills the
 * form through setData, while action 256 handles the result of saving. The region, the main
 * service and the two pictures come from other activities through onActivityResult with request
 * codes 257 to 260. Submitting validates the form, then uploads the newly picked license and shop
 * pictures one after the other through UploadHelper, whose callbacks replace local paths with
 * server urls before submitInfo posts every field. The dialog and stateLayout inherited from
 * BaseActivity show progress and loading state.
 */
package com.torlatec.purchase.core.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.ShopBean;
import com.torlatec.purchase.bean.UpLoadBean;
import com.torlatec.purchase.bean.UserInfoBean;
import com.torlatec.purchase.cache.BitmapUtils;
import com.torlatec.purchase.core.presenter.ShopPresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UploadHelper;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ShopPresenter.class)
public class ShopActivity extends BaseActivity<ShopPresenter> implements ResponseCallBack,
        MultiStateView.OnStatusListener, UploadHelper.OnUploadProcessListener {

    @Bind(R.id.options_text)
    TextView options_text;
    @Bind(R.id.phone)
    ClearEditText phone;
    @Bind(R.id.contacts)
    ClearEditText contacts;
    @Bind(R.id.shop_name)
    ClearEditText shop_name;
    @Bind(R.id.region_name)
    TextView region_name;
    @Bind(R.id.shop_address)
    ClearEditText shop_address;
    @Bind(R.id.shop_num)
    ClearEditText shop_num;
    @Bind(R.id.shop_area)
    ClearEditText shop_area;
    @Bind(R.id.shop_people)
    ClearEditText shop_people;
    @Bind(R.id.shop_age)
    ClearEditText shop_age;
    @Bind(R.id.main_service)
    TextView main_service;
    @Bind(R.id.business_license)
    ImageView business_license;
    @Bind(R.id.shop_face)
    ImageView shop_face;
    /**
     * Holds the id that is sent to the server, while region_name only shows text; it is set from
     * the loaded shop or from the region picker.
     */
    private String region_id;
    /**
     * Holds the main-service value that gets submitted (from getMain_service or from
     * ServiceActivity), while the main_service view shows display text.
     */
    private String service_name;
    /**
     * Local file paths of pictures picked in this session; a non-empty path means that picture
     * must be uploaded before the form is submitted.
     */
    private String business_license_path;
    private String shop_logo_path;
    /**
     * Server urls of the two pictures, which are what submitInfo sends; each is replaced once its
     * upload succeeds.
     */
    private String business_license_url;
    private String shop_logo_url;
    //上传类型
    private int upload_type = 0;
    /**
     * The last shop loaded by the presenter; setData reads from it.
     */
    private ShopBean bean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    /**
     * Wraps the base factory so that every presenter it creates is given this activity as its view
     * before it is returned.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<ShopPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<ShopPresenter>() {
            @Override
            public ShopPresenter createPresenter() {
                ShopPresenter shopPresenter = superFactory.createPresenter();
                shopPresenter.takeView(ShopActivity.this);
                return shopPresenter;
            }
        });
    }

    @Override
    protected void initData() {
        this.builder.setTitle("店铺信息").setIsBack(true).build();
        this.options_text.setText("完成");
        this.stateLayout.setOnStatusListener(this);
        // Routes the shared UploadHelper's progress and completion callbacks to this activity;
        // onDestroy removes the listener again.
        UploadHelper.getInstance().setOnUploadProcessListener(this);
        ((ShopPresenter)this.getPresenter()).requsetShop();
    }

    /**
     * Requires bean to be set, which is why it is only called after a ShopBean arrives for action
     * 279.
     */
    public void setData(){
        this.contacts.setText(this.bean.getContact());
        this.shop_name.setText(this.bean.getShop_name());
        this.region_name.setText(this.bean.getRegion());
        this.region_id=this.bean.getRegion_id();
        this.shop_address.setText(this.bean.getAddress());
        this.phone.setText(this.bean.getMobile());
        this.shop_num.setText(this.bean.getShop_num());
        this.shop_area.setText(this.bean.getShop_area());
        this.shop_people.setText(this.bean.getEmployee_num());
        this.shop_age.setText(this.bean.getShop_age());
        this.main_service.setText(this.bean.getService_name());
        this.service_name=this.bean.getMain_service();
        this.business_license_url=this.bean.getBusiness_licence();
        this.shop_logo_url=this.bean.getShop_face();

        ViewGroup.LayoutParams params= this.business_license.getLayoutParams();
        // Both thumbnails are made square, with the side taken from getBestLength(101); for
        // example a side of 202 gives 202x202, and the same size goes into the changeUrl suffix
        // and into resize.
        params.width=params.height=ScreenHelper.init(this).getBestLength(101);
        ViewGroup.LayoutParams params1= this.shop_face.getLayoutParams();
        params1.width=params1.height=ScreenHelper.init(this).getBestLength(101);

        // The placeholder and the error image are both the add-picture icon, so a missing or
        // failed picture looks like an empty slot that is ready to be tapped.
        RequestManager.loadImage().load(CommonHelper.with().changeUrl(this.business_license_url,params.width+"x"+params.height))
                .resize(params.width,params.height).placeholder(R.mipmap.add_picture_icon).error(R.mipmap.add_picture_icon)
                .into(this.business_license);

        RequestManager.loadImage().load(CommonHelper.with().changeUrl(this.shop_logo_url,params1.width+"x"+params1.height))
                .resize(params1.width,params1.height).placeholder(R.mipmap.add_picture_icon).error(R.mipmap.add_picture_icon)
                .into(this.shop_face);

    }

    /**
     * The text values are trimmed and the picture entries are server urls, so this must run only
     * after any pending uploads have finished; the server's reply comes back in onDataSuccess with
     * action 256.
     */
    public void submitInfo(){
        Map<String,String> map=new HashMap<String, String>();
        map.put("mobile",this.phone.getText().toString().trim());
        map.put("contact",this.contacts.getText().toString().trim());
        map.put("shop_name",this.shop_name.getText().toString().trim());
        map.put("region_id",this.region_id);
        map.put("address",this.shop_address.getText().toString().trim());
        map.put("shop_area",this.shop_area.getText().toString().trim());
        map.put("employee_number",this.shop_people.getText().toString().trim());
        map.put("service_age",this.shop_age.getText().toString().trim());
        map.put("branch_number",this.shop_num.getText().toString().trim());
        map.put("business_licence",this.business_license_url);
        map.put("shop_face",this.shop_logo_url);
        map.put("main_service",this.service_name);
        ((ShopPresenter)this.getPresenter()).postShop(map);
    }

    /**
     * Asks for confirmation before leaving; only the positive button finishes the activity, and
     * the negative button just closes the dialog.
     */
    @Override
    public void onBackClick(){
        new MaterialDialog.Builder(this).title("提示").content("您确定要放弃本次修改吗？").positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.cancel();
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }
                }).negativeText("取消").show();
    }

    /**
     * Runs its checks in order, and the first one that fails shows a toast and stops; the phone is
     * checked first for emptiness and then for format. When every check passes it starts a chain:
     * it uploads the license if one was picked, otherwise the logo, otherwise it submits directly.
     * upload_type records which picture is in flight, so onUploadDone knows which url to fill in.
     */
    @OnClick(R.id.options)
    void optionClick(){
        if(TextUtils.isEmpty(this.shop_name.getText().toString())){
            ToastUtil.show(this,"请填写店铺名称");
        }else if(TextUtils.isEmpty(this.contacts.getText().toString())){
            ToastUtil.show(this,"请填写联系人");
        }else if(TextUtils.isEmpty(this.phone.getText().toString())){
            ToastUtil.show(this,"请填写手机号码");
        }else if(!CommonHelper.with().checkPhone(this.phone.getText().toString())){
            ToastUtil.show(this,"手机号码格式不正确");
        }else if(TextUtils.isEmpty(this.region_id)){
            ToastUtil.show(this,"请选择所在地区");
        }else if(TextUtils.isEmpty(this.shop_address.getText().toString())){
            ToastUtil.show(this,"请填写店面详细地址");
        }else if(this.service_name.length()<1){
            ToastUtil.show(this,"请选择主营服务项目");
        }else{
            if(!TextUtils.isEmpty(this.business_license_path)){
                this.upload_type=0;
                ((ShopPresenter)this.getPresenter()).uploadLicense(this.business_license_path,null);
            }else if(!TextUtils.isEmpty(this.shop_logo_path)){
                this.upload_type=1;
                ((ShopPresenter)this.getPresenter()).uploadShop(this.shop_logo_path,null);
            }else{
                this.submitInfo();
            }
            // The dialog is shown in every branch; it is closed later by onUploadDone, by
            // onDataSuccess for action 256, or by onDataFailure.
            this.dialog.setContent("正在提交");
            this.dialog.show();
        }
    }

    @OnClick(R.id.region)
    void regionClick(){
        // Each request code from 257 to 260 matches one case in onActivityResult.
        ActivityHelper.init(this).startActivityForResult(CityActivity.class,257);
    }

    @OnClick(R.id.service)
    void serviceClick(){
        Bundle bundle=new Bundle();
        // The current selection is passed on so that ServiceActivity can start from it.
        bundle.putString("service_name",this.service_name);
        ActivityHelper.init(this).startActivityForResult(ServiceActivity.class,bundle,258);
    }

    @OnClick(R.id.business_license)
    void business_licenseClick(){
        ActivityHelper.init(this).startActivityForResult(ChoicePhotoActivity.class,259);
    }

    @OnClick(R.id.shop_face)
    void shop_logoClick(){
        ActivityHelper.init(this).startActivityForResult(ChoicePhotoActivity.class,260);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the form unchanged.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 257:
                    // The region id and its display name arrive as separate extras.
                    this.region_id=data.getStringExtra("region_id");
                    this.region_name.setText(data.getStringExtra("name"));
                    break;
                case 258:
                    this.service_name=data.getStringExtra("service_name");
                    this.main_service.setText(data.getStringExtra("str"));
                    // falls through to the license image handling
                case 259:
                   try{
                       // Only the first picked image is used; the local file is decoded and scaled
                       // to thumbnail size for the preview, and an exception, such as one from an
                       // empty list, is printed and leaves the preview as it was.
                       if(data.getStringArrayListExtra("images")!=null){
                           this.business_license_path=data.getStringArrayListExtra("images").get(0);
                           this.business_license.setImageBitmap(BitmapUtils.zoomBitmap(this.business_license_path,
                                   ScreenHelper.init(this).getBestLength(101),ScreenHelper.init(this).getBestLength(101)));
                       }
                   }catch(Exception e){
                       e.printStackTrace();
                   }
                    break;
                case 260:
                    try{
                        if(data.getStringArrayListExtra("images")!=null){
                            this.shop_logo_path=data.getStringArrayListExtra("images").get(0);
                            this.shop_face.setImageBitmap(BitmapUtils.zoomBitmap(this.shop_logo_path,
                                    ScreenHelper.init(this).getBestLength(101),ScreenHelper.init(this).getBestLength(101)));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
        }

    }

    /**
     * For action 256 a PostBean means the save succeeded. Its value becomes the shop_id in the
     * cached user info, together with the new shop name, and RESULT_OK tells the caller that
     * something changed. Any other object is shown as a toast.
     */
    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action){
            case 256:
                this.dialog.cancel();
                if(object instanceof PostBean){
                    ToastUtil.show(this,"修改成功");
                    UserInfoBean userInfoBean= UserHelper.init(this).getUserInfoBean();
                    userInfoBean.setShop_id(((PostBean)object).getValue());
                    userInfoBean.setShop_name(this.shop_name.getText().toString());
                    UserHelper.init(this).updateUser(userInfoBean);
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    ToastUtil.show(this,object);
                }
                break;
            case 279:
                // For action 279 a ShopBean fills the form and reveals the content; anything else
                // shows the error state.
                if(object instanceof ShopBean){
                    this.bean=(ShopBean)object;
                    setData();
                    this.stateLayout.showContent();
                }else{
                    this.stateLayout.showError();
                    ToastUtil.show(this,object);
                }
                break;
        }
    }

    /**
     * The dialog is cancelled for every action; only a failed load (279) switches to the error
     * state, from which setOnErrorClick can retry.
     */
    @Override
    public void onDataFailure(int action, String error) {
        this.dialog.cancel();
        if(action==279){
            this.stateLayout.showError();
        }
        ToastUtil.show(this, this.getResources().getString(R.string.data_failure_tip));
    }

    /**
     * Retrying shows the waiting state and requests the shop again; the result arrives through
     * onDataSuccess or onDataFailure.
     */
    @Override
    public void setOnErrorClick(){
        this.stateLayout.showWaiting();
        ((ShopPresenter)this.getPresenter()).requsetShop();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener so the shared UploadHelper no longer calls back into this activity
        // after it is destroyed.
        UploadHelper.getInstance().setOnUploadProcessListener(null);
        super.onDestroy();
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    /**
     * Replaces the submitting text in the shared dialog with the upload message while a file is
     * being sent.
     */
    @Override
    public void initUpload(int fileSize) {
        this.dialog.setContent("图片上传中...");
        this.dialog.show();
    }

    /**
     * Only responseCode 1 counts as success; any other code ends the chain with a toast and keeps
     * the local paths, so pressing submit again retries the uploads. For example, with both
     * pictures picked, the license is uploaded first (type 0), its url is stored, then the logo is
     * uploaded (type 1), its url is stored, and submitInfo runs.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        this.dialog.cancel();
        if(responseCode!=1){
            ToastUtil.show(this,"上传失败,请稍后再试");
        }else{
            Object object= JsonHelper.DeserializeData(message, UpLoadBean.class);
            if(object instanceof UpLoadBean){
                switch (this.upload_type){
                    case 0:
                        this.business_license_url=((UpLoadBean)object).getFile_path();
                        if(!TextUtils.isEmpty(this.shop_logo_path)){
                            this.upload_type=1;
                            ((ShopPresenter)this.getPresenter()).uploadShop(this.shop_logo_path,null);
                        }else{
                            this.submitInfo();
                        }
                        break;
                    case 1:
                        this.shop_logo_url=((UpLoadBean)object).getFile_path();
                        this.submitInfo();
                        break;
                    default:
                        break;
                }
            }else{
                // A reply that does not parse as an UpLoadBean is shown as text, and the chain
                // stops without submitting.
                ToastUtil.show(this,object.toString());
            }
        }

    }
}
