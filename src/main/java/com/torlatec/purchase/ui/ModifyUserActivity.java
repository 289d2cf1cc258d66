/*
 * Shows the signed-in user's mobile number and links to the phone and password change screens.
 * Each link starts the next screen and then finishes this activity, so pressing back from there
 * skips this one.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;

/**
 * 帐号与密码
 */
@ContentView(R.layout.activity_modify_user)
public class ModifyUserActivity extends BaseActivity {
	
	@ViewInject(R.id.title)
	TextView title;
	
	@ViewInject(R.id.phone_num)
	TextView phone_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		title.setText("帐号与密码");
		phone_num.setText(BaseApplication.getInstance().getUserInfo().getMobile());
	}
	
	@OnClick(R.id.toolbar_back)
	public void backClick(View view) {
		finish();
	}
	@OnClick(R.id.phone_layout)
	public void phoneClick(View view) {
		// The phone change flow begins with a server password check. It is opened only when
		// CommonUtil reports a network connection; otherwise a toast is shown and the user stays
		// here.
		if(CommonUtil.checkNetState()){
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setClass(ModifyUserActivity.this, ModifyPhoneActivity.class);
			startActivity(i);
			finish();
		}else{
			ToastUtil.show(this, "暂无网络连接，请检查网络后再修改");
		}
	}

	@OnClick(R.id.password_layout)
	public void passwordClick(View view) {
		// Unlike the phone entry, this opens ModifyPasswordActivity without a network check.
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setClass(ModifyUserActivity.this, ModifyPasswordActivity.class);
		startActivity(i);
		finish();
	}
}
