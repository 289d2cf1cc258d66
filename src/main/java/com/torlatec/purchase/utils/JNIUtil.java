/*
 * Single lazily created instance exposing two native methods; the native library loads once, when
 * the class is first initialized.
 */
package com.torlatec.purchase.utils;

import android.content.Context;

public class JNIUtil {
	private static JNIUtil jniUtil;
	
	public  static JNIUtil getInit(){
		if(jniUtil==null){
			jniUtil = new JNIUtil();
		}
		return jniUtil;
	}
	
	static{
		System.loadLibrary("yasn");
	}

	public native String getSignature(Context context);
	
	public native byte[] getKeyValue();
}
