/*
 * Collects a refund request for one order and posts it. The user picks whether goods are returned
 * and a reason, each from a list dialog, and the amount comes from the caller. onCreateDialog
 * builds the two pickers, applyClick checks that both are chosen before sending Handler message 1,
 * and onDataSuccess closes the screen with RESULT_OK once a Post reply arrives.
 */
package com.torlatec.purchase.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_return)
public class ReturnActivity extends BaseActivity implements DataCallBack {
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.is_return)
	TextView is_return;
	@ViewInject(R.id.return_reason)
	TextView return_reason;
	@ViewInject(R.id.return_money)
	TextView return_money;

	/**
	 * order_id is placed in the request URL; refund_reason holds the reason choices as one string
	 * separated by '|'.
	 */
	private String order_id, refund_reason;
	private final String REFUND = "http://api.purchase-shop.example/refund/apply/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		title.setText("申请退款");

		order_id = getIntent().getStringExtra("order_id");
		// The amount is shown as given and later sent trimmed in the amount field.
		return_money.setText(getIntent().getStringExtra("money"));
		refund_reason = getIntent().getStringExtra("refund_reason");
	}

	@OnClick(R.id.back)
	public void backClick(View view) {
		finish();
	}

	@OnClick(R.id.is_return)
	public void returnClick(View view) {
		// Activity-managed dialog: onCreateDialog builds it for id 1, and showDialog shows it.
		showDialog(1);
	}

	@OnClick(R.id.return_reason)
	public void reasonClick(View view) {
		showDialog(2);
	}

	@OnClick(R.id.apply)
	public void applyClick(View view) {
		// is_return's text is only set by the id 1 picker, which also sets its tag, so passing
		// this check guarantees the handler finds a tag to read.
		if (CommonUtil.isEmpty(is_return.getText().toString())) {
			ToastUtil.show(this, "请选择是否退货");
			return;
		}
		if (CommonUtil.isEmpty(return_reason.getText().toString())) {
			ToastUtil.show(this, "请选择退款原因");
			return;
		}

		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = null;
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setItems(getResources().getStringArray(R.array.return_tip),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							is_return.setText(getResources().getStringArray(
									R.array.return_tip)[which]);
							// First option maps to "1" and any other to "0", e.g. which 0 stores
							// "1" and which 1 stores "0".
							is_return.setTag(which == 0 ? "1" : "0");
							dialog.cancel();
						}
					});
			builder.setPositiveButton("取消 ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		case 2:
			builder = new AlertDialog.Builder(this);
			// The pipe is escaped because split takes a regex; e.g. "A|B|C" gives three options,
			// and the click splits again so which indexes the same array.
			builder.setItems(refund_reason.split("\\|"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							return_reason.setText(refund_reason.split("\\|")[which]);
							dialog.cancel();
						}
					});
			builder.setPositiveButton("取消 ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		}
		return builder.create();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> map = new HashMap<String, String>();
				// return_goods is the "1"/"0" tag from the picker, not the displayed text.
				map.put("return_goods", is_return.getTag().toString());
				map.put("refund_reason", return_reason.getText().toString());
				map.put("amount", return_money.getText().toString().trim());
				// URL is REFUND, then the order id, a slash and the current user's shop id.
				GetDataHelper.getData(ReturnActivity.this,
						256, true, REFUND
								+ order_id + "/"
								+ BaseApplication.getInstance().getUserInfo().getShop_id(),
						map, ReturnActivity.this);
				break;
			}
			// Sits after the switch, so the dialog is shown for whatever message arrives.
			LoadingDialog.shwoLoading(ReturnActivity.this, "提交中...");
		}
	};

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		switch (type) {
		case 256:
			// Only a Post reply counts as success; anything else is shown in a toast and the
			// screen stays open.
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
	public void onDataError(int type, String msg) {
		// The error text in msg is ignored; the generic R.string.error_tip is always shown.
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}
}
