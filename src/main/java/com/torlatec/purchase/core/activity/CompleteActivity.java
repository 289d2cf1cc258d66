/*
 * Shows a completion page whose title and two tip lines come from the launching intent's "bundle"
 * extra, and opens the main activity on back.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.utils.ActivityHelper;

@ContentView(R.layout.activity_complete)
public class CompleteActivity extends BaseActivity {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.imageView)
	ImageView imageView;
	@ViewInject(R.id.tip1)
	TextView tip1;
	@ViewInject(R.id.tip2)
	TextView tip2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Without the bundle, the layout's default texts stay in place.
		if (bundle != null) {
			title.setText(bundle.getString("title"));
			tip1.setText(bundle.getString("tip1"));
			tip2.setText(bundle.getString("tip2"));
		}
	}

	@Override
	public void backClick(View v) {
		ActivityHelper.init(this).startActivity(MainActivity.class);
	}
}
