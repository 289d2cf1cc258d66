/*
 * Sends the user's feedback text and contact details, tagged with an app_id. The app_id is read
 * from the "Setting" preferences. If it is empty, handler message 2 posts device details to the
 * initialize URL to get one. Both requests use type 256, so onDataSuccess tells them apart by the
 * returned Post value: a non-empty value is stored as the app_id, and an empty one counts as
 * feedback accepted and closes the screen.
 */
package com.torlatec.purchase.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Post;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.PhoneUtils;
import com.torlatec.purchase.utils.SharedPreferencesUtils;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：意见反馈
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements DataCallBack{
	
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.content)
	EditText content;//反馈意见内容
	@ViewInject(R.id.contact)
	EditText contact;//联系方式
	
	/**
	 * Loaded in initView and replaced when the initialize request returns a value. Sent with every
	 * feedback post.
	 */
	private String app_id;//应用标识
	private final String FEEDBACK="http://api.shop.example/feedback";//意见反馈接口
	private final String INITIALIZE="http://api.shop.example/initialize";//初始化接口，获取app_id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	/**
	 * 方法说明：退出界面
	 * @param v
	 */
	@OnClick(R.id.back)
	public void goBackClick(View v){
		finish();
	}
	/**
	 * 方法说明：初始化
	 */
	@Override
	public void initView() {
		ViewUtils.inject(this);
		BaseApplication.getInstance().addActivity(this);
		title.setText("意见反馈");
		// The default "" makes a missing key look the same as an empty one, which triggers the
		// initialize request.
		app_id=SharedPreferencesUtils.getInstance("Setting").getParam(this, "app_id", "").toString();
		if(CommonUtil.isEmpty(app_id)){
			//执行异步任务
			handler.sendEmptyMessage(2);
		}
	}
	/**
	 * 方法说明：模拟异步操作数据封装
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:	
				//执行异步任务
				Map<String,String> map=new HashMap<String,String>();
				map.put("content", content.getText().toString());
				map.put("contact", contact.getText().toString());
				// Sends whatever app_id is held at that moment. It is empty while the initialize
				// request has not yet succeeded.
				map.put("app_id", app_id);
				GetDataHelper.getData(FeedbackActivity.this, 256, true, FEEDBACK,map,FeedbackActivity.this);
				LoadingDialog.shwoLoading(FeedbackActivity.this,"正在提交...");
				break;
			case 2:
				Map<String,String> deviceMap=new HashMap<String,String>();
				// No loading dialog is shown for this request, unlike the feedback post.
				deviceMap.put("device_id", PhoneUtils.getDeviceUuid(FeedbackActivity.this));
				deviceMap.put("device_info", "手机型号: " + Build.MODEL
						+ ",\n系统版本:" + Build.VERSION.RELEASE);
				deviceMap.put("app_name", "purchaser");
				//执行异步任务
				GetDataHelper.getData(FeedbackActivity.this, 256, true, INITIALIZE,deviceMap,FeedbackActivity.this);
				break;
			default:
				break;
			}
		};
	};
	@OnClick(R.id.sure)
	public void sureClick(View v){
		// Checks run in order: empty content first, then a 500-character limit measured by
		// String.length. Only content that passes both is posted.
		if(CommonUtil.isEmpty(content.getText().toString())){
			ToastUtil.show(FeedbackActivity.this, "请填写反馈意见");
		}else if(content.getText().toString().length()>500){
			ToastUtil.show(FeedbackActivity.this, "反馈意见最多500个字符");
		}else{
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * 方法说明：异步初始化app后或意见反馈后返回
	 */
	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		if(object instanceof Post){
			switch(type){
			case 256:
				// Both requests arrive as type 256, so the Post value decides which one answered.
				// A value means initialize, and it is stored for later posts. No value means the
				// feedback was accepted.
				if(!CommonUtil.isEmpty(((Post) object).getValue())){
					app_id=((Post) object).getValue();
					SharedPreferencesUtils.getInstance("Setting").setParam(FeedbackActivity.this, "app_id", app_id);
				}else{
					ToastUtil.show(FeedbackActivity.this, "提交成功，感谢您的支持");
					finish();
				}
				break;
			default:
				break;
			}
		}else{
			ToastUtil.show(FeedbackActivity.this, object);
		}
		LoadingDialog.closeLoading();
	}
	@Override
	public void onDataError(int type, String error) {
		// Closing here also covers the initialize request, which never opened a dialog.
		LoadingDialog.closeLoading();
		ToastUtil.show(this,CommonUtil.isEmpty(error) ? getResources().getString(R.string.error_tip) : error);
	}
	
}
