/*
 * Popup offering two choices, product and company, sized to its content on a translucent dark
 * background.
 */
package com.torlatec.purchase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlatec.purchase.R;

public class SearchWindow extends PopupWindow{
	
	private View mMenuView;
	
	public SearchWindow(Activity context,View.OnClickListener itemClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.search_window, null);
		TextView product = (TextView) mMenuView.findViewById(R.id.product);
		TextView company = (TextView) mMenuView.findViewById(R.id.company);
		
		// Both items share one listener, so the caller tells them apart by the clicked view's id.
		product.setOnClickListener(itemClick);
		company.setOnClickListener(itemClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Compares the touch y, measured within the content view, with that view's top offset in
		// its parent. Only a release above that offset dismisses the popup, and every touch is
		// consumed.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.getTop();
				int y=(int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y<height) {
						dismiss();
					}
				}				
				return true;
			}
		});

	}

}
