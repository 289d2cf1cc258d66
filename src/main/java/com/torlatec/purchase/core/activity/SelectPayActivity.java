/*
 * Lets the user pick one of three payment methods and hands the choice back to the caller.
 * initData shows the checkmark for the method numbered by the caller's type extra, defaulting to
 * 1. payClick returns the same 1 to 3 numbering together with a display name and the icon drawable
 * id.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;

@ContentView(R.layout.activity_select_pay)
public class SelectPayActivity extends BaseActivity {
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.check1)
	ImageView check1;
	@ViewInject(R.id.check2)
	ImageView check2;
	@ViewInject(R.id.check3)
	ImageView check3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		title.setText("支付方式");
		// A type outside 1 to 3 leaves every checkmark hidden.
		switch (getIntent().getIntExtra("type", 1)) {
		case 1:
			check1.setVisibility(View.VISIBLE);
			break;
		case 2:
			check2.setVisibility(View.VISIBLE);
			break;
		case 3:
			check3.setVisibility(View.VISIBLE);
			break;
		}
	}

	@OnClick({R.id.alipay,R.id.unionpay,R.id.weixin})
	public void payClick(View view){
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.alipay:
			intent.putExtra("type", 1);
			intent.putExtra("pay_name", "支付宝");
			intent.putExtra("resid", R.drawable.alipay_icon);
			break;
		case R.id.unionpay:
			intent.putExtra("type", 2);
			intent.putExtra("pay_name", "银联");
			intent.putExtra("resid", R.drawable.unionpay_icon);
			break;
		case R.id.weixin:
			intent.putExtra("type", 3);
			intent.putExtra("pay_name", "微信");
			intent.putExtra("resid", R.drawable.weixin_icon);
			break;

		default:
			break;
		}
		// The result is set with RESULT_OK before finish, so the caller receives it on return.
		setResult(RESULT_OK, intent);
		finish();
	}
}
