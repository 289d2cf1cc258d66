/*
 * Confirms the user's password before they may change their phone number. The password and stored
 * account go to the login path as request action 261. A UserInfo reply opens the phone
 * verification screen with type 3, and any other reply counts as a failed attempt. The failure
 * count is saved on stop and restored in initData only when its timestamp falls on today's date,
 * so it starts over each day. Once the count passes 3, the stored user is cleared and the login
 * screen opens.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.UserInfo;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_modify_phone)
public class ModifyPhoneActivity extends BaseActivity implements ResponseCallBack{
    @ViewInject(R.id.title)
	TextView title;
    @ViewInject(R.id.phone)
	TextView phone;
    @ViewInject(R.id.password)
    ClearEditText password;
    private String account; 
    private final String LOGIN = "http://api.shop-service.example/shop/user/login1";
    
    private int count;
    private String legality;
    private SimpleDateFormat dateFormat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}
	// Stores the failed-attempt count as "count:timestamp"
	@Override
	protected void onStop() {
		super.onStop();
		PreferencesHelper.getInstance(this).setParam("User", "Legality",count+":"+System.currentTimeMillis());
	}
	@Override
	public void initData() {
		title.setText("帐号与密码");
		
		account = UserHelper.init(this).getUserInfo().getAccount();	
		String tip = "当前手机号："+account+",为了帐号安全，请先验证身份";
		SpannableStringBuilder style = new SpannableStringBuilder(tip);
		// Colors characters 6 to 16: the 6-character prefix is skipped and the next 11 characters
		// are highlighted, which covers exactly an 11-character account.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		phone.setText(style);
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// With nothing saved, the default "0:now" gives a count of 0. A value saved yesterday
		// formats to a different date, so count becomes 0, while "2:<millis from earlier today>"
		// restores 2.
		legality = PreferencesHelper.getInstance(this).getParam("User", "Legality", "0:"+System.currentTimeMillis()).toString();
		String[] split = legality.split(":");
		if(dateFormat.format(new Date(Long.parseLong(split[1]))).equals(dateFormat.format(new Date(System.currentTimeMillis())))){
			count = Integer.parseInt(split[0]);
		}else{
			count = 0;
		}
	}
	@OnClick(R.id.next)
	public void nextClick(View v) {
		if(TextUtils.isEmpty(password.getText().toString())){
			ToastUtil.show(this,"请填写密码");
		}else{
			handler.sendEmptyMessage(1);
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> map = new HashMap<String, String>();
				// The password is sent untrimmed, unlike on the password change screen.
				map.put("password", password.getText().toString());
				map.put("account", account);
				RequestHelper.init().executeRequest(
						ModifyPhoneActivity.this, 261, LOGIN, map,
						ModifyPhoneActivity.this);
				LoadingDialog.shwoLoading(ModifyPhoneActivity.this,
						"正在提交...");
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch(action){
		case 261:
			if(object instanceof UserInfo){
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				ActivityHelper.init(this).startActivity(VerifyPhoneActivity.class,
						bundle);
				finish();
			}else{
				ToastUtil.show(this,"密码错误,3次后将需重新登录");
				// The count rises on each non-UserInfo reply and acts only above 3, so from 0 the
				// fourth failure signs the user out. It is reset to 0 before the next save in
				// onStop.
				count++;
				if(count>3){
					count=0;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					ActivityHelper.init(this).startActivity(LoginActivity.class, bundle);	
					finish();
					OperateSQLiteHelper.getInstance(this).deleteData("userinfo");
					UserHelper.init(this).setUserInfo(null);
				}
			}
			break;
		}
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int action, String error) {
		LoadingDialog.closeLoading();
		ToastUtil.show(this,getResources().getString(R.string.network_failure_tip));
	}

}
