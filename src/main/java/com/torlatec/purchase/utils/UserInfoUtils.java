/*
 * Stores the logged-in user as one encrypted row of the userinfo table. updateUser encrypts each
 * field, replaces the row and republishes the decrypted result to BaseApplication, while
 * getUserInfo reads the first row back and decrypts it.
 */
package com.torlatec.purchase.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.bean.UserInfo;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;

public class UserInfoUtils {

	public static UserInfo getUserInfo(Context context) {
		Cursor cursor = OperateSQLiteHelper.getInit(context).queryData(
				"userinfo");
		// An empty UserInfo is returned when there is no row. If a decryption fails, fields set
		// before it keep their values and the rest stay unset.
		UserInfo userInfo = new UserInfo();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			try {
				userInfo.setShop_id(DesUtils.getDes(context)
						.decrypt(
								cursor.getString(cursor
										.getColumnIndex("shop_id"))));
				userInfo.setShop_name(DesUtils.getDes(context)
						.decrypt(
								cursor.getString(cursor
										.getColumnIndex("shop_name"))));
				userInfo.setMobile(DesUtils.getDes(context)
						.decrypt(
								cursor.getString(cursor
										.getColumnIndex("mobile"))));
				userInfo.setPassword(DesUtils.getDes(context)
						.decrypt(
								cursor.getString(cursor
				.getColumnIndex("password"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return userInfo;
	}
	
	public static void updateUser(Context context,UserInfo userInfo){
		try {
			// All fields are encrypted before the table is touched, so an encryption failure
			// leaves the stored row in place.
			ContentValues cv = new ContentValues();
			cv.put("shop_id", DesUtils.getDes(context)
					.encrypt(userInfo.getShop_id()));
			cv.put("shop_name", DesUtils.getDes(context)
					.encrypt(userInfo.getShop_name()));
			cv.put("mobile", DesUtils.getDes(context)
					.encrypt(userInfo.getMobile()));
			cv.put("password", DesUtils.getDes(context)
					.encrypt(userInfo.getPassword()));
		// Deleting before inserting keeps at most one row in the table.
		OperateSQLiteHelper.getInit(context).deleteData(
				"userinfo");
		OperateSQLiteHelper.getInit(context).insertData(
				"userinfo", cv);
		// Reads back from the database instead of reusing the argument, so the application holds
		// exactly what was stored.
		BaseApplication.getInstance().setUserInfo(
				getUserInfo(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
