/*
 * Shows at most one blocking loading dialog at a time through static state. shwoLoading replaces
 * any dialog already shown, setMessage updates its text while it is up, and closeLoading dismisses
 * it and clears both references.
 */
package com.torlatec.purchase.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.torlatec.purchase.R;
import com.torlatec.purchase.utils.CommonUtil;

public class LoadingDialog {
    private static AlertDialog mDialog;
	private static LoadingView loadingView;

	public static void closeLoading(){
        if(mDialog!=null)
        mDialog.dismiss();
        mDialog=null;
        loadingView=null;
    }
	
	public static void setMessage(String msg){
		if(loadingView!=null){			
			loadingView.setLoadingText(msg);
		}
	}

    public static void shwoLoading(Context context,String msg) {
    	if(context!=null){
    		if(mDialog!=null){
    			mDialog.dismiss();
    			mDialog=null;
    		}
    		mDialog = new AlertDialog.Builder(context).create();
    		
    		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning false for HOME or BACK leaves those keys to default handling, so
                    // Back can still cancel the dialog; every other key is consumed.
                    if (keyCode == KeyEvent.KEYCODE_HOME|keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return true;
                }
            };
            LayoutInflater inflater = LayoutInflater.from(context);
    		View view = inflater.inflate(R.layout.view_loading, null);
    		loadingView = (LoadingView) view.findViewById(R.id.loadView);
    		view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Consuming every touch on the content keeps taps from doing anything while
					// loading.
					return true;
				}
			});

            if(!CommonUtil.isEmpty(msg))
				loadingView.setLoadingText(msg);
    		
    		mDialog.setCanceledOnTouchOutside(false);
    		mDialog.setOnKeyListener(keyListener);
    		mDialog.show();
    		// Set after show because the dialog installs its own layout when first shown, which
    		// would replace a view set earlier.
    		mDialog.setContentView(view);
    	}
	}

}
