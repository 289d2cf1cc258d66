/*
 * Verifies a phone number by SMS code, then hands off to registration, password recovery or an
 * account change, chosen by the "type" intent extra (default 1). gainClick checks the number and
 * posts message 1 to the handler, which requests a code. A successful reply stores the code in
 * VerCode and starts a 60-second countdown through repeated message 2. next compares the typed
 * code with VerCode and then start routes by type; type 3 posts message 4 to change the account.
 * Both requests use action 1, so isCode tells onDataSuccess which reply it has.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseActivity implements
		TextWatcher, ResponseCallBack {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.next)
	TextView next;
	@ViewInject(R.id.accountEditText)
	ClearEditText accountEditText;
	@ViewInject(R.id.gain_code)
	TextView gain_code;
	@ViewInject(R.id.codeEditText)
	ClearEditText codeEditText;

	private final String MODIFYPHONE = "http://api.shop.example/shop/user/changeaccount/";
	private final String VERIFICATION = "http://api.shop.example/sms/shop/captcha";
	/**
	 * Code returned by the server; it stays empty until a send succeeds, and next rejects any
	 * input while it is empty.
	 */
	private String VerCode = "";
	private String phoneNum, shop_id;
	/**
	 * time holds the seconds left on the resend countdown and goes back to 60 when it reaches 0;
	 * type is the flow read from the intent extra.
	 */
	private int time = 60, type;
	/**
	 * True while requesting a code and false once start has begun the account change, so replies
	 * and failures are handled for the right request.
	 */
	private boolean isCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		title.setText("手机验证");
		type = getIntent().getIntExtra("type", 1);
		isCode = true;
		shop_id = UserHelper.init(this).getUserInfo().getShop_id();
		codeEditText.addTextChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending countdown tick and any queued request message so nothing touches the
		// views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, String> map = new HashMap<String, String>();
			switch (msg.what) {
			case 1:// 验证码
				// Blocks repeat taps until the request fails or the countdown ends.
				gain_code.setClickable(false);
				map.put("mobile", phoneNum);
				// Flow 3 asks for a code of type "1", the same as flow 1; other flows send their
				// own number, e.g. flow 2 sends "2".
				map.put("type", type == 3 ? "1" : type + "");
				RequestHelper.init().executeRequest(VerifyPhoneActivity.this,
						1, VERIFICATION, map,
						VerifyPhoneActivity.this);
				LoadingDialog.shwoLoading(VerifyPhoneActivity.this, "正在提交...");
				break;
			case 2:// 计时60s
				// Each tick takes one second off and reposts itself after 1000 ms; from 60 the
				// label reads 59s, then 58s, until the tick that reaches 0 restores the button.
				time--;
				if (time == 0) {
					gain_code.setText("获取验证码");
					gain_code.setClickable(true);
					gain_code.setTextColor(getResources().getColor(R.color.blue));
					gain_code.setBackgroundColor(getResources().getColor(R.color.white));
					time = 60;
					// Clears a tick that may still be queued, as when next forces the countdown to
					// end early.
					handler.removeMessages(2);
				} else {
					gain_code.setClickable(false);
					gain_code.setBackgroundColor(getResources().getColor(R.color.bg));
					gain_code.setTextColor(getResources().getColor(R.color.text_grey));
					gain_code.setText("重新获取(" + time + "s)");
					handler.sendEmptyMessageDelayed(2, 1000);
				}
				break;
			case 4:// 修改账号
				map.put("mobile", phoneNum);
				// The shop id read in initData is appended to the path.
				RequestHelper.init().executeRequest(VerifyPhoneActivity.this,
						1, MODIFYPHONE + shop_id, map,
						VerifyPhoneActivity.this);
				LoadingDialog.shwoLoading(VerifyPhoneActivity.this, "正在提交...");
				break;
			}
		}
	};

	public void start() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		switch (type) {
		case 1:
			intent.setClass(this, RegisterActivity.class);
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
			// Marks the next action-1 reply as the account change rather than a code send.
			isCode = false;
			handler.sendEmptyMessage(4);
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.gain_code)
	public void gainClick(View v) {
		if (TextUtils.isEmpty(accountEditText.getText().toString().trim())) {
			ToastUtil.show(this, "请填写手机号");
		} else if (!CommonHelper.with().checkPhone(
				accountEditText.getText().toString())) {
			ToastUtil.show(this, "手机号格式不正确");
		} else {
			// Only the trimmed number is kept; removing any still-queued message 1 keeps at most
			// one code request waiting.
			phoneNum = accountEditText.getText().toString().trim();
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
	}

	@OnClick(R.id.next)
	public void next(View v) {
		if (!TextUtils.isEmpty(VerCode)
				&& VerCode.equals(codeEditText.getText().toString().trim())) {
			next.setTextColor(getResources().getColor(R.color.text_grey));
			next.setEnabled(false);
			// Setting time to 1 makes this tick count down to 0, which resets the resend button
			// and cancels the running countdown.
			time = 1;
			handler.sendEmptyMessage(2);
			start();
		} else {
			ToastUtil.show(this, "验证码不正确，请重新输入");
			codeEditText.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Until a code has arrived the button state is left to onDataSuccess; afterwards it is
		// enabled only while the code field has text.
		if (VerCode.length() >= 1) {
			if (s.length() > 0) {
				next.setTextColor(getResources().getColor(R.color.blue));
				next.setEnabled(true);
			} else {
				next.setTextColor(getResources().getColor(R.color.text_grey));
				next.setEnabled(false);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case 1:
			if (object instanceof Post) {
				if (isCode) {
					ToastUtil.show(this, "验证码发送成功");
					next.setTextColor(getResources().getColor(R.color.blue));
					next.setEnabled(true);
					// The code that next must match comes from the reply's value.
					VerCode = ((Post) object).getValue();
					handler.sendEmptyMessage(2);
				} else {
					ToastUtil.show(this, "修改成功,请重新登录");
					Bundle bundle = new Bundle();
					bundle.putString("title", "修改成功");
					bundle.putString("tip1", "帐号修改成功");
					bundle.putString("tip2", "感谢使用车品采购宝");
					ActivityHelper.init(this).startActivity(
							CompleteActivity.class, bundle);
					finish();
					// 删除本地登录数据
					OperateSQLiteHelper.getInstance(this).deleteData(
							"userinfo");
					// With the local record deleted and the cached user cleared, the user has to
					// sign in again.
					UserHelper.init(this).setUserInfo(null);
				}
			} else {
				// A non-Post reply is shown as a message; the send button is freed again only in
				// the code phase.
				if (isCode)
					gain_code.setClickable(true);
				ToastUtil.show(this, object);
			}
			break;
		}
		// Runs for every action, so the loading dialog from either request is closed.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int action, String error) {
		if (isCode)
			gain_code.setClickable(true);
		LoadingDialog.closeLoading();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

}
