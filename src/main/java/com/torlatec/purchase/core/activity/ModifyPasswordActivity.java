/*
 * Lets a signed-in user change their password. The confirm button validates both fields, then
 * posts message 1 to a Handler. The Handler sends the old and new passwords to the change-password
 * path for the user's shop id as request action 1 and shows a loading dialog. A Post reply means
 * success: it opens a completion screen and clears the stored user, so the user must sign in
 * again. Any other reply is shown as a toast. A checkbox switches the new password field between
 * hidden and visible.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, ResponseCallBack {
    @ViewInject(R.id.title)
	TextView title;	
    @ViewInject(R.id.checkBox)
	CheckBox checkBox;
    @ViewInject(R.id.old_password)
    ClearEditText old_password;
    @ViewInject(R.id.new_password)
    ClearEditText new_password;
    @ViewInject(R.id.info)
    TextView info;
    
    /**
     * The shop id read in initData is appended to this path to form the request URL.
     */
    private final String MODIFYPASSWORD = "http://api.shop-service.example/shop/user/changepassword/";
    
    private String shop_id;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		shop_id = UserHelper.init(this).getUserInfo().getShop_id();
		title.setText("修改密码");
		checkBox.setOnCheckedChangeListener(this);
		
		ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
		// Makes the checkbox square, with height and width set to the same screen-scaled length.
		layoutParams.height = layoutParams.width = ScreenHelper.init(this).getBestLength(20);
		
		old_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@OnClick(R.id.modify_sure)
	public void sureClick(View v) {	
		// Checks run in order and stop at the first failure: empty old, empty new, equal after
		// trimming, then new shorter than 6 after trimming. Emptiness is tested on the raw text,
		// so a field of spaces gets past it. For example, a new value of "  abc  " trims to "abc"
		// and fails the length check.
		if(TextUtils.isEmpty(old_password.getText().toString())){
			ToastUtil.show(this,"请填写原密码");
		}else if(TextUtils.isEmpty(new_password.getText().toString())){
			ToastUtil.show(this,"请填写新密码");
		}else if(old_password.getText().toString().trim().equals(new_password.getText().toString().trim())){
			ToastUtil.show(this,"原密码不能和新密码相同");
		}else if(new_password.getText().toString().trim().length()<6){
			ToastUtil.show(this,"密码必须为6-16个字符，区分大小写");
		}else{
			handler.sendEmptyMessage(1);
		}
		
	}

	@OnClick(R.id.info)
	public void infoClick(View v) {	
		// Flipping the checkbox from the label fires onCheckedChanged just as a direct tap does.
		checkBox.setChecked(!checkBox.isChecked());
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked){// 未选中状态 显示为密码形式
			new_password
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			info.setTextColor(getResources().getColor(R.color.text_grey));
		} else {// 选中状态 显示为普通文本形式
			new_password
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			info.setTextColor(getResources().getColor(R.color.blue));
		}
		// Puts the cursor back at the end of the text after the input type change.
		Editable etable = new_password.getText();
		Selection.setSelection(etable, etable.length());
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> map = new HashMap<String, String>();
				// Both values are trimmed, matching what sureClick validated.
				map.put("password", old_password.getText().toString().trim());
				map.put("newpassword", new_password.getText().toString().trim());
				RequestHelper.init().executeRequest(
						ModifyPasswordActivity.this, 1, MODIFYPASSWORD+shop_id, map,
						ModifyPasswordActivity.this);
				LoadingDialog.shwoLoading(ModifyPasswordActivity.this,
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
		case 1:
			// Success is recognized only by the reply being a Post; any other object is passed to
			// the toast as it is.
			if(object instanceof Post){
				ToastUtil.show(this,"密码修改成功，请重新登录");		
				Bundle bundle = new Bundle();
				bundle.putString("title", "修改成功");
				bundle.putString("tip1", "密码修改成功");
				bundle.putString("tip2", "感谢使用车品采购宝");
				ActivityHelper.init(this).startActivity(CompleteActivity.class,
						bundle);
				// After finishing, the local userinfo table is cleared and the cached user set to
				// null, which drops the current session.
				finish();
				OperateSQLiteHelper.getInstance(this).deleteData("userinfo");
				UserHelper.init(this).setUserInfo(null);
			}else{
				ToastUtil.show(this,object);
			}
			break;
		}
		// Runs for every action, after the result is handled.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int action, String error) {
		// The error text is not shown; the user always sees the generic network failure message.
		LoadingDialog.closeLoading();
		ToastUtil.show(this,getResources().getString(R.string.network_failure_tip));
	}

}
