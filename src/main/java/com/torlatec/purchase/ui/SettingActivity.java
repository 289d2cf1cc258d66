/*
 * Runs the settings screen: it shows the cache size and clears it, checks for app updates, opens
 * the app-store page, shows a service phone popup and logs out. Slow work (measuring and deleting
 * the cache directory) runs on the shared executor and reports back through the handler. Message 3
 * sets the size label, message 1 resets it after deletion, and message 2 starts the update
 * request. The reply to that request arrives in onDataSuccess under type 773.
 */
package com.torlatec.purchase.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Update;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.update.UpdateVersionHelper;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.FileManager;
import com.torlatec.purchase.utils.SharedPreferencesUtils;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.CallWindow;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 参数设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements DataCallBack
{
	@ViewInject(R.id.title) TextView title;
	@ViewInject(R.id.curr_cache) TextView curr_cache;
	@ViewInject(R.id.version) TextView version;
	@ViewInject(R.id.exit) TextView exit;
	@ViewInject(R.id.company_logo) ImageView company_logo;
	
	private final String UPDATE="http://api.purchase.example/purchaser/update";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Cancels pending requests tagged with this activity, so an update check does not call
		// back after the screen stops.
		RequestManager.cancelAll(this);
	}
	
	@Override
	public void initView()
	{
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		this.title.setText("设置");
		// A placeholder until the background measurement posts message 3.
		this.curr_cache.setText("0.00M");
		if(CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id()))
		{
			// The logout entry is hidden for users without a shop_id.
			this.exit.setVisibility(View.GONE);
		}
		CommonUtil.getExecutorService().execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Treats the measured value as bytes and rounds it to megabytes with two decimals.
				// For example, 3,145,728 × 100 / 1024 / 1024 gives 300, and 300 / 100 gives 3.00,
				// shown as "3.00M".
				float distanceValue=Math.round(FileManager.correction()*100/1024f/1024f)/100f;
				DecimalFormat decimalFormat=new DecimalFormat("0.00");
				String cache=decimalFormat.format(distanceValue)+"M";
				Message msg=new Message();
				msg.what=3;
				msg.obj=cache;
				handler.sendMessage(msg);
			};
		});
		this.version.setText("当前版本号："+ UpdateVersionHelper.getVersionName(SettingActivity.this));
		ViewGroup.LayoutParams ll=this.company_logo.getLayoutParams();
		ll.width=Math.round(103*CommonUtil.getScale());
		ll.height=Math.round(103*CommonUtil.getScale());
	}
	
	@OnClick(R.id.back)
	public void backClick(View v)
	{
		finish();
	}
	
	@OnClick(R.id.clean)
	public void cleanClick(View v)
	{
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您确定要清除缓存吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				LoadingDialog.shwoLoading(SettingActivity.this, "正在删除...");
				CommonUtil.getExecutorService().execute(new Runnable()
				{
					@Override
					public void run()
					{
						// Deletes the app folder under the save path off the main thread, then
						// message 1 updates the label and stored value.
						FileManager.delete(new File(FileManager.getSaveFilePath()+"/" +"yasnPurchase/" ));
						handler.sendEmptyMessage(1);
					}
				});
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
		
	}
	
	@OnClick(R.id.update)
	public void Update(View v)
	{
		// Dropping a queued message 2 first means repeated taps before it is handled start only
		// one update request.
		this.handler.removeMessages(2);
		this.handler.sendEmptyMessage(2);
	}
	
	@OnClick(R.id.encourage)
	public void encourage(View v)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			Uri uri = Uri.parse("market://details?id=" + getPackageName());  
			intent.setData(uri);  
			startActivity(intent);
		} catch (Exception e)
		{
			ToastUtil.show(this, "未找到安卓市场");
		}  
	}
	
	@OnClick(R.id.service_tel)
	public void call(View v)
	{
		String tel= "010-55501234";
		CallWindow popupWindow=new CallWindow(this,tel);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(findViewById(R.id.service_tel),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
	}
	
	@OnClick(R.id.exit)
	public void exit(View v)
	{
		finish();
		// Logging out deletes the stored user row and clears the in-memory user after the screen
		// is finished.
		OperateSQLiteHelper.getInit(SettingActivity.this).deleteData("userinfo");
		BaseApplication.getInstance().setUserInfo(null);
	}
	
    private Handler handler=new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		switch (msg.what)
			{
			case 1:
				SettingActivity.this.curr_cache.setText("0.00M");
				// The zero cache size is kept both in CommonUtil and in the "Setting" preferences.
				CommonUtil.setCurrMemory(0);
				SharedPreferencesUtils.getInstance("Setting").setParam(SettingActivity.this, "currMemory", CommonUtil.getCurrMemory());
				LoadingDialog.closeLoading();
				break;
			case 2:
				GetDataHelper.getData(SettingActivity.this, 773,true,UPDATE,SettingActivity.this);
				// The loading dialog stays up until onDataSuccess or onDataError closes it.
				LoadingDialog.shwoLoading(SettingActivity.this,null);
				break;
			case 3:
				SettingActivity.this.curr_cache.setText(msg.obj.toString());
			}
    	};
    };

    @Override
    public void onDataSuccess(int type, int isNetwork, Object object)
    {
    	switch (type)
		{
		case 773:
			if(object instanceof Update)
			{
				// An Update reply is handed to the version helper; anything else is shown to the
				// user as a toast.
				UpdateVersionHelper.updateVersion(SettingActivity.this, (Update) object);
			}else
			{
				ToastUtil.show(SettingActivity.this, object);
			}
			break;
		}
    	LoadingDialog.closeLoading();
    }
    
    @Override
    public void onDataError(int type, String error)
    {
    	LoadingDialog.closeLoading();
    	// Shows the server's error text when there is one, and otherwise the generic error string.
    	ToastUtil.show(this, CommonUtil.isEmpty(error)?getResources().getString(R.string.error_tip):error);
    }
}
