/*
 * Sends a refund application for one order. initData reads the order id, the amount and a
 * "|"-separated list of reasons from the intent, and the shop id from the stored user info. The
 * reason dialog turns that list into choices. The apply button posts message 1 to the handler,
 * which sends the request with action 1. A Post result sets RESULT_OK and closes the screen.
 */
package com.torlatec.purchase.core.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款
 */
@ContentView(R.layout.activity_return)
public class ReturnActivity extends BaseActivity implements ResponseCallBack {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.return_money)
	TextView return_money;
	@ViewInject(R.id.return_reason)
	TextView return_reason;
	@ViewInject(R.id.is_return)
	TextView is_return;
	
	private String shop_id, order_id, refund_reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		title.setText("申请退款");
		// The shop id comes from the stored user info, the order id from the intent; both form the
		// tail of the request path.
		shop_id = UserHelper.init(this).getUserInfo().getShop_id();
		order_id = getIntent().getStringExtra("order_id");
		return_money.setText(getIntent().getStringExtra("money"));

		// Kept raw; the reason dialog splits it on "|" each time it is used.
		refund_reason = getIntent().getStringExtra("refund_reason");
	}

	@OnClick(R.id.return_layout)
	public void returnClick(View view) {
	}

	@OnClick(R.id.return_reason_layout)
	public void reasonClick(View view) {
		// Managed dialogs are built once through onCreateDialog and then reused, so the reason
		// list is split when the dialog is first shown.
		showDialog(2);
	}

	@OnClick(R.id.apply)
	public void applyClick(View view) {
		if (TextUtils.isEmpty(return_reason.getText().toString())) {
			ToastUtil.show(this, "请选择退款原因");
		} else {
			// Removing any pending message first means several taps before the handler runs send
			// only one request.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> param = new HashMap<String, String>();
				param.put("return_goods", "1");
				param.put("refund_reason", return_reason.getText().toString());
				// The amount is the displayed text passed in by the caller, trimmed.
				param.put("amount", return_money.getText().toString().trim());
				RequestHelper.init().executeRequest(ReturnActivity.this, 1, REFUND + order_id + "/" + shop_id, param,
						ReturnActivity.this);
				break;
			}
			// Shown after the switch, so the loading dialog appears for any message handled.
			LoadingDialog.shwoLoading(ReturnActivity.this, "提交中...");
		};
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = null;
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setItems(getResources().getStringArray(R.array.return_tip), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					is_return.setText(getResources().getStringArray(R.array.return_tip)[which]);
					// The first choice is tagged "1" and every other choice "0".
					is_return.setTag(which == 0 ? "1" : "0");
					dialog.cancel();
				}
			});
			builder.setPositiveButton("取消 ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			break;
		case 2:
			builder = new AlertDialog.Builder(this);
			// "|" is escaped because split takes a regular expression; for example "A|B|C" gives
			// three items, A, B and C.
			builder.setItems(refund_reason.split("\\|"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return_reason.setText(refund_reason.split("\\|")[which]);
					dialog.cancel();
				}
			});
			builder.setPositiveButton("取消 ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			break;
		}
		return builder.create();
	}

	private final String REFUND = "http://api.vendor.example/refund/apply/";

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		switch (action) {
		case 1:
			// A Post result means the application was accepted; any other object is shown as a
			// toast and the screen stays open.
			if (object instanceof Post) {
				ToastUtil.show(this, "提交成功");
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.show(this, object);
			}
			break;
		}
	}

	@Override
	public void onDataFailure(int action, String error) {
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}
}
