/*
 * Builds the popup once in the constructor: a vertical white column of three centered rows (a tip,
 * a call row and a cancel row), each with equal padding taken from ScreenHelper. The caller then
 * sets focus if wanted and shows it with showAtLocation; both act on the same window.
 */
package com.torlatec.purchase.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom popup (a PopupWindow) for suppliers that take no direct calls: it offers the platform's service hotline
 * (the number the settings screen dials) with a call and a cancel button.
 */
public class CallPopupWindow {
    private static final String SERVICE_TEL = "010-55501234";
    private final PopupWindow window;

    public CallPopupWindow(final Activity activity) {
        window = new PopupWindow(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // One padding value is used on all four sides of every row.
        int padding = ScreenHelper.init(activity).getBestLength(20);

        TextView tip = new TextView(activity);
        tip.setText("该商家暂未开通电话服务，您可拨打客服热线咨询");
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(padding, padding, padding, padding);
        content.addView(tip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView call = new TextView(activity);
        call.setText("呼叫 " + SERVICE_TEL);
        call.setGravity(Gravity.CENTER);
        call.setPadding(padding, padding, padding, padding);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first so the popup is gone before the dialer opens.
                window.dismiss();
                // ACTION_DIAL only fills in the number in the dialer and the user places the call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_TEL));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        content.addView(call, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        content.addView(cancel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setContentView(content);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here transparent, is needed for outside touches to dismiss the
        // window on older Android versions; the white comes from the content view.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside the popup dismisses it.
        window.setOutsideTouchable(true);
    }

    public void setFocusable(boolean focusable) {
        // A focusable popup takes key input, so the back key closes it.
        window.setFocusable(focusable);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }
}
