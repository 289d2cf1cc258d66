/*
 * Shows the signed-in account and sends the user on to the phone or password change screens.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.utils.UserHelper;

@ContentView(R.layout.activity_modify)
public class ModifyActivity extends BaseActivity{
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.phone_num)
	TextView phone_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}
	
	@Override
	public void initData() {
		title.setText("帐号与密码");
		// Expects UserHelper to hold a signed-in user, since its account is read without a check.
		phone_num.setText(UserHelper.init(this).getUserInfo().getAccount());
	}
	
	@OnClick(R.id.phone_layout)
	public void phoneClick(View v){
		Intent intent = new Intent();
		// Each click opens its screen with SINGLE_TOP and then finishes this one, so this screen
		// is not left beneath the next one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, ModifyPhoneActivity.class);
		startActivity(intent);
		finish();
	}
	
	@OnClick(R.id.password_layout)
	public void passwordClick(View v){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, ModifyPasswordActivity.class);
		startActivity(intent);
		finish();
	}
}
