/*
 * Keeps at most one progress dialog open across all callers, in a static field. Showing a dialog
 * replaces any open one, and closing does nothing when none is open.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LoadingDialog {

	private static SweetAlertDialog dialog;

	/**
	 * 关闭进度条
	 */
	public static void closeLoading() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 显示进度条
	 */
	public static void shwoLoading(Context context, String msg) {
		if(context != null) {
			if(dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			// A null or empty msg falls back to the default title.
			String title = TextUtils.isEmpty(msg) ? "加载中..." : msg;
			dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(title);
			dialog.setCanceledOnTouchOutside(false);//设置在点击Dialog外是否取消Dialog进度条
			dialog.show();
		}
	}
}
