/*
 * Provides one static method whose body is empty, so calling it has no effect.
 */
package com.torlatec.purchase.view;

import android.content.Context;

public class FloatingMenu {

	public static void getMenu(Context context){
	}
}
