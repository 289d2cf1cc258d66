/*
 * Form screen that adds or edits a consignee address. An intent with a non-empty consignee_id
 * opens edit mode: request 770 loads the saved address, and setData fills the form from it. The
 * region comes back from CityActivity under request code 257. Submit checks each field, then posts
 * handler message 1 (add) or 3 (edit). Both send request type 256, and on success the new values
 * go back to the caller through setResult. Pending requests are cancelled in onStop.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.ConsigneeDetailed;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.ClearEditText;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_address)
public class AddAddressActivity extends BaseActivity implements DataCallBack {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.consignee)
	ClearEditText consignee;
	@ViewInject(R.id.mobile)
	ClearEditText mobile;
	@ViewInject(R.id.region_name)
	TextView region_name;
	@ViewInject(R.id.zipcode)
	ClearEditText zipcode;
	@ViewInject(R.id.detailed_address)
	ClearEditText detailed_address;
	@ViewInject(R.id.checkBox)
	CheckBox checkBox;
	@ViewInject(R.id.address_tip)
	TextView address_tip;

	/**
	 * Taken from the intent. The default-address checkbox can only be toggled when this is at
	 * least 1.
	 */
	private int address_num;
	/**
	 * Empty in add mode. Its emptiness decides both the title and whether submit sends message 1
	 * or 3.
	 */
	private String consignee_id;
	/**
	 * Set only by setData or by the region picker's result. Submit refuses to send while it is
	 * empty.
	 */
	private String regions_id;
	private final String ADDADDRESS = "https://api.purchase-app.example/shop/consignee/";
	private final String CONSIGNEEDETAILED = "https://api.purchase-app.example/shop/consignee/details/";
	private ConsigneeDetailed detailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		// Defaults to 0 when the extra is missing, which leaves the default checkbox locked.
		address_num = getIntent().getIntExtra("address_num", 0);
		consignee_id = getIntent().getStringExtra("consignee_id");
		if (CommonUtil.isEmpty(consignee_id)) {
			title.setText("新增地址");
			// Replaces a missing id with an empty string, so later isEmpty checks and string
			// concatenation never see null.
			consignee_id = "";
		} else {
			title.setText("编辑地址");
			// In edit mode the saved address is fetched through handler case 2, which also shows
			// the loading dialog.
			handler.sendEmptyMessage(2);
		}

		ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
		// Sizes the checkbox to 20 scaled units; for example, a scale of 1.5 gives 30 by 30.
		layoutParams.width = Math.round(20 * CommonUtil.getScale());
		layoutParams.height = Math.round(20 * CommonUtil.getScale());

	}

	/**
	 * Dispatches on msg.what: 1 adds, 2 loads details, 3 edits. Cases 1 and 3 both use request
	 * type 256, so onDataSuccess treats their replies the same way.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 新增
				Map<String, String> map = new HashMap<String, String>();
				map.put("consignee", consignee.getText().toString());
				map.put("mobile", mobile.getText().toString());
				map.put("region_id", regions_id);
				map.put("address", detailed_address.getText().toString());
				map.put("zipcode", zipcode.getText().toString());
				// "2" marks the address as default and "0" does not; setData reads "2" in the same
				// way.
				map.put("status", checkBox.isChecked() ? "2" : "0");
				GetDataHelper.getData(AddAddressActivity.this,
						256, true, ADDADDRESS
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id(), map,
						AddAddressActivity.this);

				break;
			case 2:// 请求详情数据
				GetDataHelper.getData(
						AddAddressActivity.this,
						770,
						false,
						CONSIGNEEDETAILED
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id() + "/" + consignee_id,
						AddAddressActivity.this);
				break;

			case 3:// 编辑
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("consignee", consignee.getText().toString());
				map2.put("mobile", mobile.getText().toString());
				map2.put("region_id", regions_id);
				map2.put("address", detailed_address.getText().toString());
				map2.put("zipcode", zipcode.getText().toString());
				map2.put("status", checkBox.isChecked() ? "2" : "0");
				// Edit sends to the details URL followed by the shop id, a slash and the consignee
				// id, the same path case 2 reads from.
				GetDataHelper.getData(AddAddressActivity.this,
						256, true, CONSIGNEEDETAILED
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id() + "/" + consignee_id,
						map2, AddAddressActivity.this);
				break;

			default:
				break;
			}
			// Runs after every message, including unknown ones; onDataSuccess or onDataError
			// closes the dialog.
			LoadingDialog.shwoLoading(AddAddressActivity.this, null);
		}
	};

	/**
	 * 设置数据
	 */
	public void setData() {
		// Copies the loaded address into the form. Because regions_id is set here too, an edit can
		// be submitted without picking the region again.
		consignee.setText(detailed.getConsignee());
		mobile.setText(detailed.getMobile());
		region_name.setText(detailed.getRegion());
		regions_id = detailed.getRegion_id();
		zipcode.setText(detailed.getZipcode());
		detailed_address.setText(detailed.getAddress());
		if (detailed.getStatus().equals("2")) {
			checkBox.setChecked(true);
			address_tip.setTextColor(getResources().getColor(R.color.blue));
		} else {
			checkBox.setChecked(false);
			address_tip.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@OnClick(R.id.layout_back)
	public void backClick(View view) {
		finish();
	}

	@OnClick(R.id.layout_region)
	public void regionClick(View view) {
		Intent intent = new Intent();
		// Request code 257 must match the case handled in onActivityResult.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, CityActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, 257);
	}

	@OnClick(R.id.addr_view1)
	public void click(View view) {
		// With address_num at 0, clicks do nothing and the checkbox keeps its current state.
		if (address_num >= 1) {
			checkBox.toggle();
			if (checkBox.isChecked()) {
				address_tip
						.setTextColor(getResources().getColor(R.color.blue));

			} else {
				address_tip
						.setTextColor(getResources().getColor(R.color.gray));

			}
		}
	}

	@OnClick(R.id.bt_submit)
	public void preservationClick(View view) {
		// Fields are checked in form order and only the first failure is shown. The mobile format
		// is tested only after the field is known to be non-empty, and nothing is sent until every
		// check passes.
		if (CommonUtil.isEmpty(consignee.getText().toString())) {
			ToastUtil.show(this, "请填写收货人");
		} else if (CommonUtil.isEmpty(mobile.getText().toString())) {
			ToastUtil.show(this, "请填写手机号");
		} else if (!CommonUtil.checkPhone(mobile.getText().toString())) {
			ToastUtil.show(this, "手机号格式不正确");
		} else if (CommonUtil.isEmpty(regions_id)) {
			ToastUtil.show(this, "请选择所在地区");
		} else if (CommonUtil.isEmpty(zipcode.getText().toString())) {
			ToastUtil.show(this, "请填写邮编");
		} else if (CommonUtil.isEmpty(detailed_address.getText().toString())) {
			ToastUtil.show(this, "请填写详细地址");
		} else {
			if (CommonUtil.isEmpty(consignee_id)) {// 新增
				handler.sendEmptyMessage(1);
			} else {// 编辑
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves the earlier region unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 257:
				regions_id = data.getStringExtra("regions_id");
				region_name.setText(data.getStringExtra("name"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		switch (type) {
		case 256:
			if (object instanceof Post) {
				Intent data = new Intent();
				data.putExtra("consignee_id", ((Post) object).getValue());
				data.putExtra("consignee", consignee.getText().toString());
				data.putExtra("mobile", mobile.getText().toString());
				// Joins the region and the detail with two spaces; for example, region "A" and
				// detail "B" give "A  B".
				data.putExtra(
						"address",
						region_name.getText().toString() + "  "
								+ detailed_address.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			} else {
				ToastUtil.show(this, object);
			}

			break;

		case 770:
			if (object instanceof ConsigneeDetailed) {
				detailed = (ConsigneeDetailed) object;
				setData();
			} else {
				ToastUtil.show(this, object);
			}
			break;
		default:
			break;
		}
		// Closes the dialog for every type, including unknown ones.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int type, String error) {
		LoadingDialog.closeLoading();
		// Falls back to the error_tip string when the error text is empty.
		ToastUtil.show(this,
				CommonUtil.isEmpty(error) ? getResources().getString(
						R.string.error_tip) : error);
	}
}
