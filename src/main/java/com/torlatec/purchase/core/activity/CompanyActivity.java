/*
 * Hosts a CompanyFragment inside the R.id.content container and has no logic of its own.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.fragment.CompanyFragment;

/** 
 * @ClassName: CompanyActivity
 * @Description: 企业
 */
@ContentView(R.layout.activity_company)
public class CompanyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	protected void initData() {
		FragmentManager fm = getSupportFragmentManager();
		// replace removes any fragment already in the container, so each run leaves exactly one
		// CompanyFragment there.
		fm.beginTransaction().replace(R.id.content, new CompanyFragment())
				.commit();
	}
}
