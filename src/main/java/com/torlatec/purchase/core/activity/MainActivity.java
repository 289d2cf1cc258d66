/*
 * Hosts the four-tab main screen: a FragmentTabHost holds the home, sort, shopping and me
 * fragments, and a radio group picks which one is shown. Another screen can select a tab by
 * sending an intent with a "type" of 1 to 4. That checks the matching radio button, which drives
 * the tab switch. A second back press within three seconds closes the database, saves current
 * memory and exits.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnRadioGroupCheckedChange;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.fragment.HomeFragment;
import com.torlatec.purchase.core.fragment.MeFragment;
import com.torlatec.purchase.core.fragment.ShoppingFragment;
import com.torlatec.purchase.core.fragment.SortFragment;
import com.torlatec.purchase.custom.BadgeView;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity{
	public BadgeView badge;
	private int type;
	private long curr_time;	
	@ViewInject(R.id.tabhost)
	public FragmentTabHost tabHost;
	@ViewInject(R.id.tab_rb_1)
	RadioButton tab_rb_1;
	@ViewInject(R.id.tab_rb_2)
	public RadioButton tab_rb_2;
	@ViewInject(R.id.tab_rb_3)
	RadioButton tab_rb_3;
	@ViewInject(R.id.tab_rb_4)
	RadioButton tab_rb_4;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		// Injection has to run before initData, which dereferences tabHost and the other injected
		// views.
		ViewUtils.inject(this);

		initData();

	}

	@Override
	protected void initData() {
		// Tab indexes follow the add order, from 0 for home to 3 for me, and onCheckedChanged
		// relies on them. The tab indicators are left blank.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("Home").setIndicator("");
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Sort").setIndicator("");
		TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("Shopping").setIndicator("");
		TabHost.TabSpec tabSpec4 = tabHost.newTabSpec("Me").setIndicator("");
		tabHost.addTab(tabSpec1, HomeFragment.class, null);
		tabHost.addTab(tabSpec2, SortFragment.class, null);
		tabHost.addTab(tabSpec3, ShoppingFragment.class, null);
		tabHost.addTab(tabSpec4, MeFragment.class, null);
		
		badge = new BadgeView(this,findViewById(R.id.view));
		badge.setBadgePosition(2);
		badge.setTextColor(getResources().getColor(R.color.white)); 
		badge.setBadgeBackgroundColor(Color.RED); 
		badge.setTextSize(12); 
		badge.setBadgeMargin(ScreenHelper.init(this).dp2px(35),0);
		
	}
	
	@OnRadioGroupCheckedChange(R.id.tab_group)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button to the tab index added in initData; any other id leaves the
		// current tab as it is.
		switch(checkedId){
		case R.id.tab_rb_1:
			tabHost.setCurrentTab(0);
			break;
		case R.id.tab_rb_2:
			tabHost.setCurrentTab(1);
			break;
		case R.id.tab_rb_3:
			tabHost.setCurrentTab(2);
			break;
		case R.id.tab_rb_4:
			tabHost.setCurrentTab(3);
			break;
		
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The type is read from a nested Bundle extra named bundle when present, otherwise from a
		// plain int extra, and is -1 when absent.
		if (intent.getBundleExtra("bundle") != null) {
			type = intent.getBundleExtra("bundle").getInt("type", -1);
		} else {
			type = intent.getIntExtra("type", -1);
		}
		// Types 1 to 4 pick the matching button, and anything else, including -1, picks the first.
		// RadioButton.toggle only checks an unchecked button, so the group's listener then
		// switches the tab.
		switch(type){
		case 1:
		   tab_rb_1.toggle();
		   break;
		case 2:
		   tab_rb_2.toggle();
		   break;
		case 3:
		   tab_rb_3.toggle();
		   break;
		case 4:
		   tab_rb_4.toggle();
		   break;
		default:
		   tab_rb_1.toggle();
		   break;

		}
	}

	// A second back press within 3 seconds exits the app
	@Override
	public void onBackPressed() {
		// curr_time starts at 0, so the first press always shows the hint. A press 1500 ms after
		// it exits, while one 3500 ms after it just restarts the timer.
		if (System.currentTimeMillis() - curr_time < 3000) {			 			
			OperateSQLiteHelper.getInstance(this).closeDatabase();
			PreferencesHelper.getInstance(this).setParam("User","currMemory",CommonHelper.with().getCurrMemory());	
			BaseApplication.getInstance().exit();
		} else {
			curr_time = System.currentTimeMillis();
			ToastUtil.show(this, "再按一次退出程序");
		}
	}

}
