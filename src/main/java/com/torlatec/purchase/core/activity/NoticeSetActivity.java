/*
 * Shows four notification switches backed by the User preferences and saves their states when the
 * activity is destroyed.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.switchbutton.SwitchButton;

@ContentView(R.layout.activity_notice_set)
public class NoticeSetActivity extends BaseActivity{
    @ViewInject(R.id.title)
	TextView title;
    @ViewInject(R.id.showButton)
    SwitchButton showButton;
    @ViewInject(R.id.disturbButton)
    SwitchButton disturbButton;
    @ViewInject(R.id.soundButton)
    SwitchButton soundButton;
    @ViewInject(R.id.vibrateButton)
    SwitchButton vibrateButton;
    private PreferencesHelper instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}
	@Override
	public void initData() {
		title.setText("消息提醒设置");
	    instance = PreferencesHelper.getInstance(this);
	    // Defaults apply when nothing is saved yet: content shown, do-not-disturb off, sound on,
	    // vibrate on. The Boolean casts expect getParam to return the type of its default.
	    showButton.setChecked((Boolean) instance.getParam("User", "showContent", true));
	    disturbButton.setChecked((Boolean) instance.getParam("User", "disturb", false));
	    soundButton.setChecked((Boolean) instance.getParam("User", "sound", true));
	    vibrateButton.setChecked((Boolean) instance.getParam("User", "vibrate", true));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Settings are written only here, so a flipped switch is persisted when the activity is
		// destroyed, not at the moment it changes.
		instance.setParam("User", "showContent", showButton.isChecked());
		instance.setParam("User", "disturb", disturbButton.isChecked());
		instance.setParam("User", "sound", soundButton.isChecked());
		instance.setParam("User", "vibrate", vibrateButton.isChecked());
	}
}
