/*
 * Lets the user enter a new delivery address or edit an existing one and sends it to the server.
 * initData picks the mode from the launching bundle: with a consignee_id it fetches the stored
 * address, which onDataSuccess passes to setData to fill the form; otherwise the form starts
 * empty. Each request is queued through the handler, which shows a loading dialog that
 * onDataSuccess and onDataFailure close. Saving validates the fields and posts them, and on a Post
 * reply the values go back to the caller through setResult before the screen finishes.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.common.Messages;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.ConsigneeDetailed;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements View.OnFocusChangeListener, ResponseCallBack {
	@ViewInject(R.id.title) TextView title ;
	@ViewInject(R.id.consignee) ClearEditText consignee ;
	@ViewInject(R.id.phone) ClearEditText phone ;
	@ViewInject(R.id.region_name) TextView region_name ;
	@ViewInject(R.id.zipcode) ClearEditText zipcode ;
	@ViewInject(R.id.detailed_address) ClearEditText detailed_address ;
	@ViewInject(R.id.checkBox) CheckBox checkBox ;
	@ViewInject(R.id.address_default_tip) TextView address_tip ;
	@ViewInject(R.id.save) TextView save ;

	/**
	 * An empty consignee_id means add mode; regions_id comes from the bundle, the loaded details
	 * or the region picker, whichever came last; shop_id is the logged-in user's shop and forms
	 * part of each request URL.
	 */
	private String regions_id, shop_id, consignee_id ;
	/**
	 * Both come from the bundle and default to 0: address_num feeds the default-address rule in
	 * click, and type 1 relabels the save button.
	 */
	private int address_num, type ;
	private final String ADDADDRESS = "https://api.store.example/shop/consignee/" ;
	private final String CONSIGNEEDETAILED = "https://api.store.example/shop/consignee/details/" ;

	private ConsigneeDetailed detailed ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this) ;

		initData() ;
	}

	/**
	 * Messages 1 and 2 build the same form fields and post them under Messages.POST, 1 to the
	 * consignee URL plus shop_id, and 2 to the details URL plus shop_id, a slash and consignee_id;
	 * message 3 fetches the details from that same URL.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			Map<String, String> params = new HashMap<String, String>() ;

			switch (msg.what) {
			case 1: // 添加地址
				params.put("consignee", consignee.getText().toString().trim()) ;
				params.put("mobile", phone.getText().toString().trim()) ;
				params.put("region_id", regions_id) ;
				params.put("address", detailed_address.getText().toString().trim()) ;
				params.put("zipcode", zipcode.getText().toString().trim()) ; ;
				// The default-address flag is sent as "2" when checked and "0" otherwise, matching
				// the "2" that setData reads back.
				params.put("status", checkBox.isChecked() ? "2" : "0") ; 

				RequestHelper.init().executeRequest(AddAddressActivity.this, Messages.POST, ADDADDRESS + shop_id, params, AddAddressActivity.this);
				break ;
			case 2: // 修改地址
				params.put("consignee", consignee.getText().toString().trim()) ;
				params.put("mobile", phone.getText().toString().trim()) ;
				params.put("region_id", regions_id) ;
				params.put("address", detailed_address.getText().toString().trim()) ;
				params.put("zipcode", zipcode.getText().toString().trim()) ; ;
				params.put("status", checkBox.isChecked() ? "2" : "0") ; 

				RequestHelper.init().executeRequest(AddAddressActivity.this, Messages.POST, CONSIGNEEDETAILED + shop_id + "/" + consignee_id, params, AddAddressActivity.this);
				break ;
			case 3: // 获取配送地址详情
				RequestHelper.init().executeRequest(AddAddressActivity.this, Messages.CONSIGNEEDETAILED, CONSIGNEEDETAILED + shop_id + "/" + consignee_id, AddAddressActivity.this);
				break ;
			}
			// Shown after the request is issued for every message, and closed again in
			// onDataSuccess or onDataFailure.
			LoadingDialog.shwoLoading(AddAddressActivity.this, null) ;
		};
	};

	@Override
	protected void initData() {

		if (getIntent().getBundleExtra("bundle") != null) {
			address_num = getIntent().getBundleExtra("bundle").getInt("address_num", 0) ;
			consignee_id = getIntent().getBundleExtra("bundle").getString("consignee_id") ;
			regions_id = getIntent().getBundleExtra("bundle").getString("regions_id") ;
			type = getIntent().getBundleExtra("bundle").getInt("type", 0) ;
		}

		if (!TextUtils.isEmpty(consignee_id)) {
			title.setText("编辑地址") ;
			// sendEmptyMessage only queues message 3, so handleMessage runs after initData
			// returns, by which time shop_id below has been set for the URL.
			handler.sendEmptyMessage(3) ;
		} else {
			title.setText("新增地址") ;
		}

		shop_id = UserHelper.init(this).getUserInfo().getShop_id() ;
		ViewGroup.LayoutParams params = checkBox.getLayoutParams() ;
		params.width = params.height = ScreenHelper.init(this).getBestLength(19) ;

		consignee.setOnFocusChangeListener(this) ;
		phone.setOnFocusChangeListener(this) ;
		region_name.setOnFocusChangeListener(this) ;
		zipcode.setOnFocusChangeListener(this) ;
		detailed_address.setOnFocusChangeListener(this) ;
		if (type == 1) {
			save.setText("保存并使用") ;
		} else {
			save.setText("保存") ;
		}

		// Runs the default-address rule once at start; because click enables the save button, the
		// next two lines disable it again until the user edits a field or taps.
		click(null) ;
		save.setTextColor(getResources().getColor(R.color.text_grey)) ;
		save.setEnabled(false) ;
	}

	public void setData() {
		consignee.setText(detailed.getConsignee()) ;
		phone.setText(detailed.getMobile()) ;
		region_name.setText(detailed.getRegion()) ;
		regions_id = detailed.getRegion_id() ;
		zipcode.setText(detailed.getZipcode()) ;
		detailed_address.setText(detailed.getAddress()) ;
		if (detailed.getStatus().equals("2")) {
			checkBox.setChecked(true) ;
			address_tip.setTextColor(getResources().getColor(R.color.blue)) ;
		} else {
			checkBox.setChecked(false) ;
			address_tip.setTextColor(getResources().getColor(R.color.text_grey)) ;
		}
	}

    @OnClick(R.id.region)
	public void regionClick(View view) {
		Bundle bundle = new Bundle() ;
		bundle.putInt("type", 1) ;
		ActivityHelper.init(this).startActivityForResult(CityActivity.class, bundle, Messages.PROVINCE) ;
	}

    @OnClick(R.id.default_address)
	public void click(View v) {

		// For a new address when address_num is 0 or 1, the box is cleared and then toggled, so it
		// always ends checked: with address_num 1 and no consignee_id, each tap leaves it checked
		// and tinted blue.
		if (address_num <= 1 && TextUtils.isEmpty(consignee_id)) {
			checkBox.setChecked(false) ;
		}
		checkBox.toggle() ;
		if (checkBox.isChecked()) {
			address_tip.setTextColor(getResources().getColor(R.color.blue)) ;
		} else {
			address_tip.setTextColor(getResources().getColor(R.color.text_grey)) ;
		}

		// Any tap on the default row enables saving, as focusing a field does in onFocusChange.
		save.setTextColor(getResources().getColor(R.color.blue)) ;
		save.setEnabled(true) ;
	}

    @OnClick(R.id.save)
	public void saveClick(View v) {
		// Checks run in order and stop at the first failure, showing one toast; only when all of
		// them pass is message 1 (no consignee_id) or 2 sent.
		if (TextUtils.isEmpty(consignee.getText().toString().trim())) {
			ToastUtil.show(this, "请填写收货人") ;
		} else if (TextUtils.isEmpty(phone.getText().toString().trim())){
			ToastUtil.show(this, "请填写手机号") ;
		} else if (!CommonHelper.with().checkPhone(phone.getText().toString().trim())) {
			ToastUtil.show(this, "手机号格式不正确") ;
		} else if (TextUtils.isEmpty(regions_id)) {
			ToastUtil.show(this, "请选择所在地区") ;
		} else if (TextUtils.isEmpty(zipcode.getText().toString().trim())) {
			ToastUtil.show(this, "请填写邮编") ;
		} else if (TextUtils.isEmpty(detailed_address.getText().toString().trim())) {
			ToastUtil.show(this, "请填写详细地址") ;
		} else{
			if (TextUtils.isEmpty(consignee_id)) {
				handler.sendEmptyMessage(1) ;
			} else {
				handler.sendEmptyMessage(2) ;
			}
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			save.setTextColor(getResources().getColor(R.color.blue)) ;
			save.setEnabled(true) ;
		}
	}

	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data) ;
		// Only a RESULT_OK reply to the PROVINCE request from regionClick changes the region,
		// replacing any regions_id loaded by setData.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case Messages.PROVINCE:
				regions_id = data.getStringExtra("regions_id") ;

				region_name.setText(data.getStringExtra("name")) ;
				break;
			}
		}
	}
	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case Messages.POST:
			// Both add and modify replies arrive under POST; a Post carries the consignee id
			// returned to the caller, and any other object is shown as a toast while the screen
			// stays open.
			if (object instanceof Post) {

				Intent intent = new Intent() ;
				intent.putExtra("consignee_id", ((Post)object).getValue()) ;
				intent.putExtra("consignee", consignee.getText().toString().trim()) ;
				intent.putExtra("mobile", phone.getText().toString().trim()) ;
				// Region name and detailed address are joined with two spaces into one display
				// string.
				intent.putExtra("address", region_name.getText().toString().trim() + "  " + detailed_address.getText().toString().trim()) ;
				AddAddressActivity.this.setResult(RESULT_OK, intent) ;
				AddAddressActivity.this.finish() ;
			} else {
				ToastUtil.show(this, object) ;
			}

			break;
		case Messages.CONSIGNEEDETAILED:
			if (object instanceof ConsigneeDetailed) {
				detailed = (ConsigneeDetailed) object ;
				setData() ;
			} else {
				ToastUtil.show(this, object) ;
			}
			break;
		}
		LoadingDialog.closeLoading() ;
	}

	@Override
	public void onDataFailure(int action, String errorMsg) {
		LoadingDialog.closeLoading() ;
		ToastUtil.show(this, getResources().getString(R.string.error_tip)) ;
	}
}
