/*
 * Asks the signed-in user to re-enter the password before the phone number can be changed. Tapping
 * next posts message 1 to the handler, which sends a login request with the stored mobile and the
 * typed password under request ID 771. The result comes back through onDataSuccess or onDataError.
 * A Login result opens VerifyPhoneActivity, and any other result counts as a wrong password. The
 * wrong-password count is kept per day in the "Setting" preferences under "Legality": initView
 * reads it and onStop writes it back.
 */
package com.torlatec.purchase.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Login;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.SharedPreferencesUtils;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.ClearEditText;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号页面，验证密码
 */
@ContentView(R.layout.activity_modify_phone)
public class ModifyPhoneActivity extends BaseActivity implements DataCallBack {
	
	@ViewInject(R.id.title)
	TextView title;	
	@ViewInject(R.id.phone)
	TextView phone;
	@ViewInject(R.id.password)
	ClearEditText password;
	
	/**
	 * The password check reuses the login call, so getting a Login object back means the password
	 * matched.
	 */
	private final String LOGIN = "https://api.mall.example/shop/user/login";
	/**
	 * Wrong-password count for today, restored in initView and saved in onStop.
	 */
	private int count;
	private String legality;
	private SimpleDateFormat dateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
		// Saved as "count:now", so the stored timestamp is the moment of the last stop, and
		// initView compares that day with today.
		SharedPreferencesUtils.getInstance("Setting").setParam(this, "Legality", count+":"+System.currentTimeMillis());
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		title.setText("帐号与密码");
		String text = "当前手机号："+BaseApplication.getInstance().getUserInfo().getMobile()+",为了帐号安全，请先验证身份";
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// Offsets 6 to 17 skip the six-character prefix and colour the next 11 characters, which
		// fit an 11-digit mobile number.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange))
				, 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone.setText(style);
		
		// 错误次数按天累计，格式为 "次数:时间戳"
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The default "0:now" makes a first run read as today with zero failures.
		legality = SharedPreferencesUtils.getInstance("Setting").getParam(this, "Legality", "0:"+System.currentTimeMillis()).toString();
		String[] date = legality.split(":");
		// Only the yyyy-MM-dd part is compared. A value saved yesterday at 23:59 resets count to
		// 0, while one saved earlier today keeps its count.
		if(dateFormat.format(new Date(Long.parseLong(date[1]))).equals(dateFormat.format(new Date(System.currentTimeMillis())))){
			count = Integer.parseInt(date[0]);
		}else{
			count = 0;
		}
	}
	
	@OnClick(R.id.toolbar_back)
	public void backClick(View view) {
		finish();
	}
	
	@OnClick(R.id.next)
	public void nextClick(View view) {
		if (CommonUtil.isEmpty(password.getText().toString())) {
			ToastUtil.show(this, "请填写密码");
		} else {
			// The request is built in the handler, not here, and message 1 is the handler's only
			// real case.
			handler.sendEmptyMessage(1);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String,String> params = new HashMap<>();
				params.put("password", password.getText().toString());
				params.put("account", BaseApplication.getInstance().getUserInfo().getMobile());
				// ID 771 matches this request to its case in onDataSuccess.
				GetDataHelper.getData(ModifyPhoneActivity.this, 771, true, LOGIN, params, ModifyPhoneActivity.this);
				LoadingDialog.shwoLoading(ModifyPhoneActivity.this, "正在提交...");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onDataSuccess(int ID, int page, Object obj) {
		switch (ID) {
		case 771:
			// Any result that is not a Login object is treated as a wrong password.
			if(obj instanceof Login){
				Intent a = new Intent();
				a.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				a.setClass(ModifyPhoneActivity.this, VerifyPhoneActivity.class);
				a.putExtra("type", 3);
				startActivity(a);
				finish();
			}else{
				ToastUtil.show(this, "密码错误,3次后将需重新登录");
				count++;
				// Logout happens once count passes 3. With 3 failures already saved today, the
				// next failure makes it 4 and sends the user to LoginActivity.
				if(count > 3){
					count =0;
					Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.putExtra("type", 1);
					i.setClass(ModifyPhoneActivity.this, LoginActivity.class);
					startActivity(i);
					finish();
					// Both the stored user row and the in-memory user are cleared, so the login
					// screen starts with no session.
					OperateSQLiteHelper.getInit(this).deleteData("userinfo");
					BaseApplication.getInstance().setUserInfo(null);
				}
			}
			break;
		}
		// The loading dialog is closed for every ID, after any navigation above.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int ID, String errMsg) {
		LoadingDialog.closeLoading();
		ToastUtil.show(ModifyPhoneActivity.this, CommonUtil.isEmpty(errMsg)?getResources().getString(R.string.error_tip):errMsg);
	}
}
