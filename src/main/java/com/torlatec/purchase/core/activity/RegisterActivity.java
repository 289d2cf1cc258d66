/*
 * Runs the shop registration form: the user fills text fields and uses picker screens for the
 * region, the services and the two pictures, then taps submit. Submitting checks the fields in a
 * fixed order. If they pass, it uploads the licence picture through the shared UploadHelper
 * singleton. onUploadDone then either uploads the logo or goes straight on, and it uses the
 * isFirst flag to tell the two results apart. When the uploads are done, handler message 1 builds
 * and sends the register request, and onDataSuccess opens the completion screen.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.BitmapUtils;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.model.UpLoad;
import com.torlatec.purchase.model.UserInfo;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UploadHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements UploadHelper.OnUploadProcessListener,CompoundButton.OnCheckedChangeListener, ResponseCallBack {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.operate)
	LinearLayout operate;
	@ViewInject(R.id.operate_text)
	TextView operate_text;
	@ViewInject(R.id.shop_name)
	ClearEditText shop_name;
	@ViewInject(R.id.contacts)
	ClearEditText contacts;
	@ViewInject(R.id.phone)
	ClearEditText phone;
	@ViewInject(R.id.region_name)
	TextView region_name;
	@ViewInject(R.id.shop_address)
	ClearEditText shop_address;
	@ViewInject(R.id.shop_area)
	ClearEditText shop_area;
	@ViewInject(R.id.shop_people)
	ClearEditText shop_people;
	@ViewInject(R.id.shop_age)
	ClearEditText shop_age;
	@ViewInject(R.id.shop_num)
	ClearEditText shop_num;
	@ViewInject(R.id.main_service)
	TextView main_service;
	@ViewInject(R.id.business_license)
	ImageView business_license;
	@ViewInject(R.id.shop_logo)
	ImageView shop_logo;
	@ViewInject(R.id.password)
	ClearEditText password;
	@ViewInject(R.id.checkBox)
	CheckBox checkBox;

	/**
	 * Set only from the result of the region picker (request 257); submitting is blocked while it
	 * is empty.
	 */
	private String region_id;
	/**
	 * Starts as "" in initData so the length check in operateClick works before any choice. It is
	 * passed to the service picker as the current selection and sent as main_service.
	 */
	private String service_project;
	private String phoneNum;
	/**
	 * Local picture paths returned by the picture picker; the licence is required before
	 * submitting, the logo is optional.
	 */
	private String business_license_path, shop_logo_path;
	/**
	 * Server-side paths read from the upload responses and sent in the register request; logo_path
	 * is only set by a second upload.
	 */
	private String license_path, logo_path;
	/**
	 * True while the next upload result belongs to the licence picture; cleared when that result
	 * succeeds, so the following result is treated as the logo.
	 */
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the singleton's listener so later upload results are no longer delivered to this
		// finished activity.
		UploadHelper.getInstance().setOnUploadProcessListener(null);
		super.onDestroy();
	}

	@Override
	protected void initData() {
		title.setText("注册信息");
		operate.setVisibility(View.VISIBLE);
		operate_text.setText("提交");
		service_project = "";

		// The number passed in the intent is kept separately and sent as "mobile". The editable
		// phone field is sent as "contact_mobile", so editing the field does not change "mobile".
		phoneNum = getIntent().getStringExtra("phone");
		phone.setText(phoneNum);

		// 设置显示密码勾选框的大小适配
		ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
		layoutParams.width = layoutParams.height = ScreenHelper.init(this).getBestLength(20);

		// 隐藏「密码」 or 显示「密码」
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		checkBox.setOnCheckedChangeListener(this);

		// 设置图片的大小适配
		ViewGroup.LayoutParams params = business_license.getLayoutParams();
		params.width = params.height = ScreenHelper.init(this).getBestLength(101);

		ViewGroup.LayoutParams params2 = shop_logo.getLayoutParams();
		params2.width = params2.height = ScreenHelper.init(this).getBestLength(101);

		// Registering here is what routes upload progress and results to this activity's
		// callbacks.
		UploadHelper.getInstance().setOnUploadProcessListener(this);
	}

	@OnClick(R.id.operate)
	public void operateClick(View view) {
		// Checks stop at the first failure and show one toast; shop_people and shop_num are never
		// checked and may be sent empty.
		if (TextUtils.isEmpty(shop_name.getText().toString())) {
			ToastUtil.show(this, "请填写店铺名称");
		} else if (TextUtils.isEmpty(contacts.getText().toString())) {
			ToastUtil.show(this, "请填写联系人");
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			ToastUtil.show(this, "请填写手机号码");
		} else if (!CommonHelper.with().checkPhone(phone.getText().toString())) {
			ToastUtil.show(this, "请填写正确手机号码");
		} else if (TextUtils.isEmpty(region_id)) {
			ToastUtil.show(this, "请选择所在地区");
		} else if (TextUtils.isEmpty(shop_address.getText().toString())) {
			ToastUtil.show(this, "请填写店面详细地址");
		} else if (TextUtils.isEmpty(shop_area.getText().toString())) {
			ToastUtil.show(this, "请填写店面面积");
		} else if (TextUtils.isEmpty(shop_age.getText().toString())) {
			ToastUtil.show(this, "请填写营业年龄");
		} else if (service_project.length() < 1) {
			ToastUtil.show(this, "请选择主营服务项目");
		} else if (TextUtils.isEmpty(business_license_path)) {
			ToastUtil.show(this, "请选择营业执照图片");
		} else if (TextUtils.isEmpty(password.getText().toString())) {
			ToastUtil.show(this, "请填写密码");
		} else if (6 > password.getText().toString().length() || 16 < password.getText().toString().length()) {
			ToastUtil.show(this, "请按要求填写密码");
		} else {
			// Only the licence is uploaded here; the logo upload is chained from onUploadDone
			// after this one succeeds.
			Map<String, String> param = new HashMap<String, String>();
			param.put("type", "license");
			UploadHelper.getInstance().uploadFile(business_license_path, "license",
					"http://app.vendor.example/image/uploadTmp/business_license", param);
			LoadingDialog.shwoLoading(this, "图片上传中...");
			isFirst = true;
		}
	}

	@OnClick(R.id.region_layout)
	public void regionClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		// Request codes 257 to 260 select the matching branch in onActivityResult.
		ActivityHelper.init(this).startActivityForResult(CityActivity.class, bundle, 257);
	}

	@OnClick(R.id.service_layout)
	public void serviceClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("service_project", service_project);
		ActivityHelper.init(this).startActivityForResult(ServiceProjectActivity.class, bundle, 258);
	}

	@OnClick(R.id.business_license)
	public void business_licenseClick(View view) {
		ActivityHelper.init(this).startActivityForResult(SelectPictureActivity.class, 259);
	}

	@OnClick(R.id.shop_logo)
	public void shop_logoClick(View view) {
		ActivityHelper.init(this).startActivityForResult(SelectPictureActivity.class, 260);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier values untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 257:
				region_id = data.getStringExtra("regions_id");
				region_name.setText(data.getStringExtra("name"));
				break;
			case 258:
				service_project = data.getStringExtra("service_project");
				main_service.setText(data.getStringExtra("str"));
				break;
			case 259:
				business_license_path = data.getStringExtra("path");
				// Decodes the chosen file scaled to the same adapted 101-unit size given to the
				// image view in initData.
				business_license.setImageBitmap(
						BitmapUtils.zoomBitmap(business_license_path,
								ScreenHelper.init(this).getBestLength(101), ScreenHelper.init(this).getBestLength(101)));
				break;
			case 260:
				shop_logo_path = data.getStringExtra("path");
				shop_logo.setImageBitmap(BitmapUtils.zoomBitmap(shop_logo_path, ScreenHelper.init(this).getBestLength(101),
						ScreenHelper.init(this).getBestLength(101)));
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the password as plain text, unchecked masks it again.
		if (!isChecked) {
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		Editable etable = password.getText();
		// Puts the cursor back at the end of the text after the input type change.
		Selection.setSelection(etable, etable.length());
	}

	@Override
	public void initUpload(int fileSize) {

	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Code 1 with a body that deserializes to UpLoad counts as success; any other code or body
		// sends message 2, which closes the dialog and reports the failure.
		if (responseCode == 1) {
			Object object = JsonHelper.DeserializeData(message, UpLoad.class);
			if (object instanceof UpLoad) {
				// With a logo the sequence is: licence result (isFirst true) starts the logo
				// upload, then the logo result (isFirst now false) sets logo_path and sends
				// message 1.
				if (isFirst) {
					isFirst = false;
					license_path = ((UpLoad) object).getFile_path();

					// Without a logo the register request goes out right after the licence result,
					// and logo_path stays unset.
					if (!TextUtils.isEmpty(shop_logo_path)) {
						Map<String, String> param = new HashMap<String, String>();
						param.put("type", "factory");
						UploadHelper.getInstance().uploadFile(shop_logo_path, "factory",
								"http://app.vendor.example/image/uploadTmp/shop_face", param);
					} else {
						LoadingDialog.closeLoading();
						handler.sendEmptyMessage(1);
					}
				} else {
					LoadingDialog.closeLoading();
					logo_path = ((UpLoad) object).getFile_path();
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(2);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	private final String UPLOAD = "http://app.vendor.example/image/uploadTmp/";
	private final String REGISTER = "http://api.vendor.example/shop/user/register1";

	/**
	 * Created with no looper argument, so it runs on the thread that constructed the activity. The
	 * register request and dialogs therefore run there, whichever thread delivers onUploadDone.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobile", phoneNum);
				param.put("password", password.getText().toString().trim());
				param.put("contact", contacts.getText().toString());
				param.put("contact_mobile", phone.getText().toString());
				param.put("shop_name", shop_name.getText().toString());
				param.put("region_id", region_id);
				param.put("address", shop_address.getText().toString());
				param.put("shop_area", shop_area.getText().toString());
				param.put("employee_number", shop_people.getText().toString());
				param.put("service_age", shop_age.getText().toString());
				param.put("branch_number", shop_num.getText().toString());
				param.put("business_licence", license_path);
				param.put("shop_face", logo_path);
				param.put("main_service", service_project);
				// Action 261 ties the response to the matching branch in onDataSuccess.
				RequestHelper.init().executeRequest(RegisterActivity.this, 261, REGISTER, param, RegisterActivity.this);

				LoadingDialog.shwoLoading(RegisterActivity.this, "正在提交...");
				break;
			case 2:
				LoadingDialog.closeLoading();
				ToastUtil.show(RegisterActivity.this, "上传图片失败");
				break;
			}
		};
	};

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case 261:
			// A UserInfo result means registration was accepted; any other object is shown to the
			// user as a toast and the screen stays open.
			if (object instanceof UserInfo) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "注册成功");
				bundle.putString("tip1", "提交成功    等待审核");
				bundle.putString("tip2", "审核通过将已短信形式告知，望注意查收");
				ActivityHelper.init(this).startActivity(CompleteActivity.class, bundle);
				finish();
			} else {
				ToastUtil.show(this, object);
			}
			break;
		}
		// The loading dialog is closed after the switch, so it closes for every action.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int action, String error) {
		LoadingDialog.closeLoading();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}
}
