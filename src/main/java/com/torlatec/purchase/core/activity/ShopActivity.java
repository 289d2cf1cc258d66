/*
 * Edits the shop profile. It loads the current profile into a form and lets the user pick a
 * region, service items and two photos through child activities. After checking the fields, it
 * uploads any newly picked photos one after another and then submits the form. The handler drives
 * the requests: message 1 fetches the profile (request 518), 2 submits the form (request 1), and 3
 * reports a failed upload. The form state lives in fields that are shared across callbacks:
 * region_id, service_project, the locally picked image paths, and the server file names
 * license_path and logo_path. Those file names come either from the loaded profile or from upload
 * responses. isFirst tells onUploadDone which upload just finished.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.BitmapUtils;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.ShopInfo;
import com.torlatec.purchase.model.UpLoad;
import com.torlatec.purchase.model.UserInfo;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UploadHelper;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_shop)
public class ShopActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener, StateLayout.ClickListener, ResponseCallBack,
        UploadHelper.OnUploadProcessListener {
    @ViewInject(R.id.company_name)
    ClearEditText company_name;
    @ViewInject(R.id.contacts)
    ClearEditText contacts;
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.shop_address)
    ClearEditText shop_address;
    @ViewInject(R.id.region_name)
    TextView region_name;
    @ViewInject(R.id.shop_num)
    ClearEditText shop_num;
    @ViewInject(R.id.shop_name)
    ClearEditText shop_name;
    @ViewInject(R.id.shop_area)
    ClearEditText shop_area;
    @ViewInject(R.id.shop_age)
    ClearEditText shop_age;
    @ViewInject(R.id.shop_people)
    ClearEditText shop_people;
    @ViewInject(R.id.main_service)
    TextView main_service;
    @ViewInject(R.id.business_license)
    ImageView business_license;
    @ViewInject(R.id.shop_face)
    ImageView shop_face;
    @ViewInject(R.id.baseLayout)
    StateLayout baseLayout;
    @ViewInject(R.id.operate)
    LinearLayout operate;
    @ViewInject(R.id.operate_text)
    TextView operate_text;
    @ViewInject(R.id.title)
    TextView title;

    /**
     * shop_id is appended to this base for both the profile fetch and the submit.
     */
    private final String EDITSHOP = "http://api.store.example/shop/profile/";
    /**
     * The suffix appended at each upload call ("business_license" or "shop_face") selects the
     * target for that image.
     */
    private final String UPLOAD = "http://app.store.example/image/uploadTmp/";

    private ShopInfo info;
    private String region_id;// 所在区域编号
    private String shop_id;
    private String service_project;
    /**
     * Local file paths returned by the picture picker; a non-empty value means a new image must be
     * uploaded before submitting.
     */
    private String business_license_path;
    private String shop_logo_path;
    /**
     * True while the business licence upload is in flight, so onUploadDone stores that response in
     * license_path and then moves on to the shop photo.
     */
    private boolean isFirst;
    private String license_path;// 营业执照文件名
    private String logo_path;// 门店照片文件名

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // This overload sends no parameter map; the reply arrives in onDataSuccess
                    // under id 518.
                    RequestHelper.init().executeRequest(ShopActivity.this, 518,
                            EDITSHOP + shop_id, ShopActivity.this);
                    break;
                case 2:
                    // The form is read from the views at send time. license_path and logo_path
                    // hold either the names loaded by setData or the names returned by uploads, so
                    // images the user did not change are resubmitted unchanged.
                    Map<String, String> map = new HashMap<String, String>();
                    // Only the mobile number and the company name are trimmed; the other fields
                    // are sent exactly as typed.
                    map.put("mobile", phone.getText().toString().trim());
                    map.put("company_name", company_name.getText().toString().trim());
                    map.put("contact", contacts.getText().toString());
                    map.put("shop_name", shop_name.getText().toString());
                    map.put("region_id", region_id);
                    map.put("address", shop_address.getText().toString());
                    map.put("shop_area", shop_area.getText().toString());
                    map.put("employee_number", shop_people.getText().toString());
                    map.put("service_age", shop_age.getText().toString());
                    map.put("branch_number", shop_num.getText().toString());
                    map.put("business_licence", license_path);
                    map.put("shop_face", logo_path);
                    map.put("main_service", service_project);
                    // Request id 1 is handled in onDataSuccess, where success updates the stored
                    // user and closes the screen.
                    RequestHelper.init().executeRequest(ShopActivity.this, 1,
                            EDITSHOP + shop_id, map, ShopActivity.this);
                    break;
                case 3:
                    // Sent by onUploadDone when an upload reports failure or returns an
                    // unparseable response; this closes the loading dialog opened in operateClick.
                    LoadingDialog.closeLoading();
                    ToastUtil.show(ShopActivity.this, "上传图片失败");
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    protected void onDestroy() {
        // UploadHelper is a shared instance, so the listener is cleared to stop later upload
        // callbacks from reaching this finished activity.
        UploadHelper.getInstance().setOnUploadProcessListener(null);
        super.onDestroy();
    }

    @Override
    public void initData() {
        title.setText("店铺信息");
        // The shop id comes from the stored user, and both the fetch URL and the submit URL depend
        // on it.
        shop_id = UserHelper.init(this).getUserInfo().getShop_id();
        // Starts as an empty string so that serviceClick and the length check in operateClick have
        // a value before the profile loads.
        service_project = "";
        operate.setVisibility(View.VISIBLE);
        operate_text.setText("完成");
        baseLayout.setListener(this);
        // Starts the profile fetch; the result decides whether baseLayout shows the content or the
        // error view.
        handler.sendEmptyMessage(1);
        UploadHelper.getInstance().setOnUploadProcessListener(this);
        ViewGroup.LayoutParams params1 = business_license.getLayoutParams();
        // Both thumbnails are made square at getBestLength(101), the same size used when decoding
        // previews and requesting remote images.
        params1.width = params1.height = ScreenHelper.init(ShopActivity.this).getBestLength(101);
        ViewGroup.LayoutParams params2 = shop_face.getLayoutParams();
        params2.width = params2.height = ScreenHelper.init(ShopActivity.this).getBestLength(101);
    }

    /**
     * Fills the form from info and also copies region_id, service_project and both server file
     * names, which the submit sends back if the user leaves them unchanged.
     */
    public void setData() {
        contacts.setText(info.getContact());
        company_name.setText(info.getCompany_name());
        shop_name.setText(info.getShop_name());
        region_name.setText(info.getRegion());
        region_id = info.getRegion_id();
        shop_address.setText(info.getAddress());
        phone.setText(info.getMobile());
        service_project = info.getMain_service();
        shop_num.setText(info.getShop_num());
        shop_area.setText(info.getShop_area());
        shop_people.setText(info.getEmployee_num());
        shop_age.setText(info.getShop_age());
        main_service.setText(info.getService_name());
        license_path = info.getBusiness_licence();
        logo_path = info.getShop_face();
        // The Volley listener shows the loading drawable first, then either the fetched image or
        // the failure drawable; the last two arguments cap the decoded width and height at the
        // thumbnail size.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(business_license, R.drawable.image_loading_default,
                R.drawable.image_fail_default);
        RequestManager.getImageLoader().get(
                CommonHelper.with().changeUrl(info.getBusiness_licence(), ""),
                listener,
                ScreenHelper.init(ShopActivity.this).getBestLength(101),
                ScreenHelper.init(ShopActivity.this).getBestLength(101));
        ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(shop_face, R.drawable.image_loading_default,
                R.drawable.image_fail_default);
        RequestManager.getImageLoader().get(
                CommonHelper.with().changeUrl(info.getShop_face(), ""),
                listener2,
                ScreenHelper.init(ShopActivity.this).getBestLength(101),
                ScreenHelper.init(ShopActivity.this).getBestLength(101));
    }

    @Override
    public void backClick(View v) {
        // Back asks for confirmation first; confirming in onClick below finishes the screen
        // without saving.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.show();
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setTitle("提示");
        sweetAlertDialog.setContentText("您确定要放弃本次修改吗？");
        sweetAlertDialog.setConfirmClickListener(this);
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
        finish();
    }

    @OnClick(R.id.operate)
    public void operateClick(View view) {
        // The checks run in form order, and the first empty or invalid field shows its toast and
        // stops the submit; the phone number must be non-empty and must also pass checkPhone.
        if (TextUtils.isEmpty(company_name.getText().toString())) {
            ToastUtil.show(this, "请填写公司名称");
            return;
        }
        if (TextUtils.isEmpty(shop_name.getText().toString())) {
            ToastUtil.show(this, "请填写店铺名称");
            return;
        }
        if (TextUtils.isEmpty(contacts.getText().toString())) {
            ToastUtil.show(this, "请填写联系人");
            return;
        }
        if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtil.show(this, "请填写手机号码");
            return;
        }
        if (!CommonHelper.with().checkPhone(phone.getText().toString())) {
            ToastUtil.show(this, "请填写正确手机号码");
            return;
        }
        if (TextUtils.isEmpty(region_id)) {
            ToastUtil.show(this, "请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(shop_num.getText().toString())) {
            ToastUtil.show(this, "请填写分店数量");
            return;
        }
        if (TextUtils.isEmpty(shop_address.getText().toString())) {
            ToastUtil.show(this, "请填写店面详细地址");
            return;
        }
        if (TextUtils.isEmpty(shop_area.getText().toString())) {
            ToastUtil.show(this, "请填写店面面积");
            return;
        }
        if (TextUtils.isEmpty(shop_age.getText().toString())) {
            ToastUtil.show(this, "请填写营业年龄");
            return;
        }
        if (TextUtils.isEmpty(shop_people.getText().toString())) {
            ToastUtil.show(this, "请填写门店职员人数");
            return;
        }
        if (service_project.length() < 1) {
            ToastUtil.show(this, "请选择主营服务项目");
            return;
        }

        // Uploads are chained. If a licence image was picked, it is uploaded first with isFirst
        // true; onUploadDone then uploads the shop photo if one was picked, or submits. If only a
        // shop photo was picked, it is uploaded with isFirst false. With neither picked, the form
        // is submitted at once. Example with both picked: the licence upload sets license_path,
        // the photo upload sets logo_path, and then message 2 is sent.
        if (!TextUtils.isEmpty(business_license_path)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", "license");
            UploadHelper.getInstance().uploadFile(business_license_path, "license", UPLOAD + "business_license", param);
            LoadingDialog.shwoLoading(ShopActivity.this, "图片上传中...");
            isFirst = true;
        } else if (!TextUtils.isEmpty(shop_logo_path)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", "factory");
            UploadHelper.getInstance().uploadFile(shop_logo_path, "factory", UPLOAD + "shop_face", param);
            LoadingDialog.shwoLoading(ShopActivity.this, "图片上传中...");
            isFirst = false;
        } else {
            handler.sendEmptyMessage(2);
        }

    }

    @OnClick(R.id.region)
    public void regionClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // The result comes back under 0x101 with "regions_id" and "name".
        ActivityHelper.init(ShopActivity.this).startActivityForResult(CityActivity.class, bundle, 0x101);
    }

    @OnClick(R.id.service)
    public void serviceClick(View view) {
        Bundle bundle = new Bundle();
        // The current selection is passed along; the picker returns the new ids in
        // "service_project" and the display text in "str".
        bundle.putString("service_project", service_project);
        ActivityHelper.init(ShopActivity.this).startActivityForResult(ServiceProjectActivity.class, bundle, 0x102);
    }

    @OnClick(R.id.business_license)
    public void business_licenseClick(View view) {
        // Codes 0x103 and 0x104 tell onActivityResult which preview and which local path the
        // returned "path" belongs to.
        ActivityHelper.init(ShopActivity.this).startActivityForResult(SelectPictureActivity.class, 0x103);
    }

    @OnClick(R.id.shop_logo)
    public void shop_logoClick(View view) {
        ActivityHelper.init(ShopActivity.this).startActivityForResult(SelectPictureActivity.class, 0x104);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change state; a cancelled picker leaves the current values as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x101:
                    region_id = data.getStringExtra("regions_id");
                    region_name.setText(data.getStringExtra("name"));
                    break;
                case 0x102:
                    service_project = data.getStringExtra("service_project");
                    main_service.setText(data.getStringExtra("str"));
                    break;
                case 0x103:
                    // Only the local path and the preview change here; license_path keeps the old
                    // server name until the upload replaces it.
                    business_license_path = data.getStringExtra("path");
                    business_license.setImageBitmap(BitmapUtils.zoomBitmap(business_license_path,
                            ScreenHelper.init(ShopActivity.this).getBestLength(101),
                            ScreenHelper.init(ShopActivity.this).getBestLength(101)));
                    break;
                case 0x104:
                    shop_logo_path = data.getStringExtra("path");
                    shop_face.setImageBitmap(BitmapUtils.zoomBitmap(shop_logo_path,
                            ScreenHelper.init(ShopActivity.this).getBestLength(101),
                            ScreenHelper.init(ShopActivity.this).getBestLength(101)));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int requestId, int requestCode, Object result) {
        switch (requestId) {
            case 518:
                // A ShopInfo fills the form and reveals it; any other result leaves the error view
                // showing and toasts the result.
                if (result instanceof ShopInfo) {
                    info = (ShopInfo) result;
                    setData();
                    baseLayout.showContent();
                } else {
                    baseLayout.showError();
                    ToastUtil.show(ShopActivity.this, result);
                }
                break;
            case 1:
                // Post carries the shop id, which is written into the stored user together with
                // the new shop name before RESULT_OK is returned.
                if (result instanceof Post) {
                    ToastUtil.show(ShopActivity.this, "修改成功");
                    UserInfo userInfo = UserHelper.init(ShopActivity.this).getUserInfo();
                    userInfo.setShop_id(((Post) result).getValue());
                    userInfo.setShop_name(shop_name.getText().toString());
                    UserHelper.init(ShopActivity.this).updateUser(userInfo);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(ShopActivity.this, result);
                }
                LoadingDialog.closeLoading();
                break;

            default:
                break;
        }

    }

    @Override
    public void onDataFailure(int requestId, String error) {
        // Only a failed profile load switches to the error view; a failed submit keeps the filled
        // form so the user can retry.
        if (requestId == 518) {
            baseLayout.showError();
        }
        LoadingDialog.closeLoading();
        ToastUtil.show(ShopActivity.this, this.getResources().getString(R.string.error_tip));
    }

    @Override
    public void setOnErrorClick() {
        baseLayout.showLoading();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Only responseCode 1 is treated as success; the message body is JSON that is parsed into
        // UpLoad to read the stored file path.
        if (responseCode == 1) {
            Object object = JsonHelper.DeserializeData(message, UpLoad.class);
            if (object instanceof UpLoad) {
                if (isFirst) {
                    isFirst = false;
                    license_path = ((UpLoad) object).getFile_path();
                    if (!TextUtils.isEmpty(shop_logo_path)) {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("type", "factory");
                        UploadHelper.getInstance().uploadFile(shop_logo_path, "factory", UPLOAD + "shop_face", param);
                    } else {
                        LoadingDialog.closeLoading();
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    LoadingDialog.closeLoading();
                    logo_path = ((UpLoad) object).getFile_path();
                    handler.sendEmptyMessage(2);
                }
            } else {
                // Any result that cannot be parsed goes through message 3, which closes the
                // loading dialog and shows the upload failure toast.
                handler.sendEmptyMessage(3);
            }
        } else {
            handler.sendEmptyMessage(3);
        }
    }
    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }
}
