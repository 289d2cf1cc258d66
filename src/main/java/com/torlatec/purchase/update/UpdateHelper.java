/*
 * Shows an update prompt for an UpdateInfo, then installs an already-downloaded package or starts
 * DownLoadService. init stores the context statically and returns one shared helper, so it must be
 * called before update; a forced update casts that context to Activity. update returns early when
 * the version is not newer and replaces any open prompt. A getIsUpdate value of "1" marks a forced
 * update: the cancel button is hidden, DownLoadActivity is opened, and Back exits the app.
 */
package com.torlatec.purchase.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.DownLoadActivity;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.VersionUtil;

import java.io.File;

/**
 * 版本更新工具类
 */
public class UpdateHelper {
    /**
     * Static and overwritten by every init call, so the single helper always uses the most recent
     * caller's context.
     */
    private static Context context;
    private static UpdateHelper helper;
    private SweetAlertDialog dialog;

    private UpdateHelper() {
    }

    public static UpdateHelper init(Context context) {
        if (helper == null) {
            helper = new UpdateHelper();
        }
        UpdateHelper.context = context;
        return helper;
    }

    public void update(final UpdateInfo info) {
        if (info == null) {
            return;
        }
        if (!VersionUtil.checkVersion(context, info.getVersion())) {
            ToastUtil.show(context, "您已是最新版本，不需要更新");
            return;
        }
        // Cancels an earlier prompt so that only one update dialog is shown at a time.
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText("版本更新");
        dialog.setContentText(info.getDescription());
        if (!info.getIsUpdate().equals("1")) {
            dialog.setCancelText("不再提醒");
            dialog.showCancelButton(true);//强制更新不显示
        }
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
                if (!FileUtil.hasSDCard()) {
                    ToastUtil.show(context, "未检测到SD卡，请稍后再试");
                    return;
                }
                // Rebuilds the path that DownloadFile saves to, e.g. url ".../v2.apk" gives
                // FileUtil.getFilePath() + "/yasnPurchase/v2.apk".
                String portion = "yasnPurchase/" + info.getUrl().split("/")[info.getUrl().split("/").length - 1];
                File apkFile = new File(FileUtil.getFilePath() + "/" + portion);
                // An existing file is reused only if its length equals the expected length;
                // otherwise the download restarts, and DownloadFile deletes the old file first.
                if (apkFile.exists() && apkFile.length() == info.getLength()) {
                    VersionUtil.installApk(context, apkFile);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("path", info.getUrl());
                    // Forwarded so the service knows whether its notification should open
                    // DownLoadActivity.
                    intent.putExtra("isUpdate", info.getIsUpdate());
                    intent.setClass(context, DownLoadService.class);
                    context.startService(intent);
                    if (info.getIsUpdate().equals("1")) {
                        ActivityHelper.init((Activity) context).startActivity(DownLoadActivity.class);
                    }
                }

            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // "不再提醒" stores false under Setting/ISUPDATE before closing the dialog.
                PreferencesHelper.getInstance(context).setParam("Setting","ISUPDATE",false);
                sweetAlertDialog.cancel();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed: the dialog closes, and for a forced update the whole
                // app exits as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (info.getIsUpdate().equals("1")) {
                        BaseApplication.getInstance().exit();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
    }
}
