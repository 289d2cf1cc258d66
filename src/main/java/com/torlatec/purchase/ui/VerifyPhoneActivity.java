/*
 * Verifies a phone number by SMS code and then, depending on the "type" extra, either hands the
 * number to the next screen (types 1 and 2) or changes the shop account's number (type 3). A
 * Handler drives the flow: message 1 requests a code, message 4 submits the number change, and
 * message 2 runs the resend countdown. Both requests use request code 256 and report back to this
 * activity's DataCallBack methods, where isCode tells a code reply from a change reply. The code
 * returned by the server is kept in VerCode and compared with the typed code on the client.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.ClearEditText;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseActivity implements DataCallBack {
	@ViewInject(R.id.phone_tip)
	TextView phone_tip;
	@ViewInject(R.id.phone)
	ClearEditText phone;
	@ViewInject(R.id.gain_code)
	TextView gain_code;
	@ViewInject(R.id.code)
	ClearEditText code;
	@ViewInject(R.id.next)
	TextView next;
	@ViewInject(R.id.title)
	TextView title;

	/**
	 * Read from the intent extra "type" with default 1; it picks the labels, the next screen and
	 * the type sent with the code request.
	 */
	private int type;

	private final String MODIFYPHONE = "http://api.vendor.example/shop/user/changeaccount/";
	private final String VERIFICATION = "http://api.vendor.example/sms/shop/captcha";
	private String phoneNum;
	/**
	 * Code last returned by the server; it stays empty until a request succeeds, so next() rejects
	 * any input before then.
	 */
	private String VerCode = "";
	/**
	 * Seconds left in the resend countdown; message 2 decrements it, and it is reset to 60 when it
	 * reaches 0.
	 */
	private int time = 60;
	/**
	 * True while replies to request 256 are code replies; start() sets it false before the type 3
	 * change request.
	 */
	private boolean isCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending Volley requests tagged with this activity, so no reply is handled while it
		// is stopped.
		RequestManager.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		// Removes queued countdown and request messages so the Handler touches no views after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		title.setText("手机验证");
		type = getIntent().getIntExtra("type", 1);
		// Next stays disabled until a code has been sent successfully.
		next.setClickable(false);
		isCode = true;
		switch (type) {
		case 1:
		case 2:
			phone_tip.setText("手机号");
			phone.setHint("请输入手机号");
			break;

		case 3:
			phone_tip.setText("新手机号");
			phone.setHint("请输入新手机号");
			break;
		}
	}

	public void start() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		switch (type) {
		case 1:
			intent.setClass(VerifyPhoneActivity.this, ShopActivity.class);
			intent.putExtra("phone", phoneNum);
			startActivity(intent);
			finish();
			break;

		case 2:
			intent.setClass(this, ForgetActivity.class);
			intent.putExtra("phone", phoneNum);
			startActivity(intent);
			finish();
			break;

		case 3:
			isCode = false;
			// Stays on this screen; the reply to message 4 lands in onDataSuccess with isCode
			// false.
			handler.sendEmptyMessage(4);
			break;
		}
	}

	@OnClick({ R.id.back_btn })
	public void backClick(View view) {
		finish();
	}

	@OnClick({ R.id.gain_code })
	public void gainClick(View view) {
		if (CommonUtil.isEmpty(phone.getText().toString())) {
			ToastUtil.show(this, "请填写手机号");
		} else if (!CommonUtil.checkPhone(phone.getText().toString())) {
			ToastUtil.show(this, "手机号格式不正确");
		} else {
			// The number is checked untrimmed but stored trimmed.
			phoneNum = phone.getText().toString().trim();
			// Dropping a still-queued message 1 keeps quick repeated taps from sending two
			// requests.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
	}

	@OnClick({ R.id.next })
	public void next(View view) {
		if (!CommonUtil.isEmpty(VerCode)
				&& VerCode.equals(code.getText().toString())) {
			next.setClickable(false);
			next.setBackgroundResource(R.drawable.next_btn);
			// Setting time to 1 makes the next message 2 count down to 0, which at once restores
			// the code button: 1 becomes 0, the label is reset and time goes back to 60.
			time = 1;
			handler.sendEmptyMessage(2);
			start();
		} else {
			ToastUtil.show(this, "验证码不正确，请重新输入");
			code.setText("");
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				gain_code.setClickable(false);
				// 获取验证码
				Map<String, String> mapCaptcha = new HashMap<String, String>();
				mapCaptcha.put("mobile", phoneNum);
				// Type 3 asks for a code with type 1; types 1 and 2 send their own value.
				mapCaptcha.put("type", type == 3 ? 1 + ""
						: type + "");
				GetDataHelper.getData(VerifyPhoneActivity.this,
						256, true, VERIFICATION,
						mapCaptcha, VerifyPhoneActivity.this);
				LoadingDialog.shwoLoading(VerifyPhoneActivity.this, "正在提交...");
				break;

			case 4:
				// 修改手机号
				Map<String, String> mapChange = new HashMap<String, String>();
				mapChange.put("mobile", phoneNum);
				GetDataHelper.getData(VerifyPhoneActivity.this,
						256, true, MODIFYPHONE
								+ BaseApplication.getInstance().getUserInfo()
										.getShop_id(), mapChange,
						VerifyPhoneActivity.this);
				LoadingDialog.shwoLoading(VerifyPhoneActivity.this, "正在提交...");
				break;

			case 2:
				time--;
				if (time == 0) {
					gain_code.setText("获取验证码");
					gain_code.setClickable(true);
					gain_code.setBackgroundColor(getResources().getColor(
							R.color.blue));
					time = 60;
					// Replaces the stored code with a fixed string so the code received earlier no
					// longer matches once the countdown ends.
					VerCode = "-1'";
					handler.removeMessages(2);
				} else {
					gain_code.setClickable(false);
					gain_code.setBackgroundColor(getResources().getColor(
							R.color.gray));
					gain_code.setText("重新获取(" + time + "s)");
					// Reposts itself every 1000 ms: starting from 60, the first message shows 59s
					// and the sixtieth reaches 0.
					handler.sendEmptyMessageDelayed(2, 1000);
				}
				break;
			}
		}
	};

	@Override
	public void onDataSuccess(int requestCode, int isUseData, Object dataType) {
		switch (requestCode) {
		case 256:
			// Any non-Post payload is treated as a failure message and shown as a toast.
			if (dataType instanceof Post) {
				if (isCode) {
					ToastUtil.show(this,
							"验证码发送成功");
					next.setClickable(true);
					next.setBackgroundResource(R.drawable.btn_selector_bg);
					// The countdown starts only after the server has confirmed the send.
					VerCode = ((Post) dataType).getValue();
					handler.sendEmptyMessage(2);
				} else {
					ToastUtil.show(this, "修改成功,请重新登录");
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, SuccessActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("title", "修改成功");
					intent.putExtra("tip1", "帐号修改成功");
					intent.putExtra("tip2", "感谢使用车品采购宝");
					startActivity(intent);
					finish();
					// 清除用户登录数据
					OperateSQLiteHelper.getInit(this).deleteData("userinfo");
					BaseApplication.getInstance().setUserInfo(null);
				}
			} else {
				if (isCode) {
					gain_code.setClickable(true);
				}
				ToastUtil.show(this, dataType);
			}
			break;
		}
		// Closes the loading dialog for every request code, including codes not handled above.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int requestCode, String errorMsg) {
		// The code button is re-enabled only during the code phase.
		if (isCode) {
			gain_code.setClickable(true);
		}
		LoadingDialog.closeLoading();
		ToastUtil.show(
				this,
				CommonUtil.isEmpty(errorMsg) ? getResources().getString(
						R.string.error_tip) : errorMsg);
	}

}
