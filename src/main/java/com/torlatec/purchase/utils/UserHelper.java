/*
 * Holds the current user's shop and account details in one shared instance, loaded once from the
 * first row of the "user" table with each column decrypted. Updates replace the in-memory copy at
 * once and rewrite the table on a background executor, encrypting each field. Setting the user to
 * null also stores false for the "isLine" setting.
 */
package com.torlatec.purchase.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.bean.UserInfoBean;

public class UserHelper {

    private UserInfoBean userInfo;

    private static UserHelper helper;

    private Context context;

    /**
     * 获取用户信息
     */
    private UserHelper(Context context) {
        this.context = context;
        Cursor cursor = OperateSQLiteHelper.getInstance(context).queryData("user");
        // The bean is created before reading, so an empty table or a failed decryption still
        // leaves a non-null bean. Fields set before an exception keep their decrypted values, and
        // the rest stay unset.
        userInfo = new UserInfoBean();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                userInfo.setShop_id(DesUtils.getDes(context).decrypt(cursor.getString(cursor.getColumnIndex("shop_id"))));
                userInfo.setStatus(DesUtils.getDes(context).decrypt(cursor.getString(cursor.getColumnIndex("status"))));
                userInfo.setAccount(DesUtils.getDes(context).decrypt(cursor.getString(cursor.getColumnIndex("account"))));
                userInfo.setPassword(DesUtils.getDes(context).decrypt(cursor.getString(cursor.getColumnIndex("password"))));
                userInfo.setShop_name(DesUtils.getDes(context).decrypt(cursor.getString(cursor.getColumnIndex("shop_name"))));
                userInfo.setShop_logo(DesUtils.getDes(context).decrypt(cursor.getString(cursor.getColumnIndex("shop_logo"))));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed whether or not a row was read, after all needed columns have been
        // copied out.
        if (cursor != null) {
            cursor.close();
        }
    }

    public static UserHelper init(Context context) {
        // Only the first call loads from the database. Later calls return the same instance and
        // ignore their context.
        if (helper == null) {
            helper = new UserHelper(context);
        }
        return helper;
    }

    // 获取用户信息
    public UserInfoBean getUserInfoBean() {
        // When the user was set to null, each call returns a new empty bean, which is not stored.
        return userInfo == null ? new UserInfoBean() : userInfo;
    }

    // 设置用户信息
    public void setUserInfoBean(UserInfoBean userInfo) {
        if (userInfo == null) {
            PreferencesHelper.getInstance(context).setParam("Setting", "isLine", false);
        }
        this.userInfo = userInfo;
    }

    // 更新用户信息
    public void updateUser(final UserInfoBean userInfo) {
        try {
            // The in-memory copy changes right away, while the database write runs later. A
            // database read just after this call may still see the old row.
            this.userInfo = userInfo;
            CommonHelper.with().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    ContentValues cv = new ContentValues();
                    try {
                        // All values are encrypted before the delete, so if encryption throws, the
                        // old row is left in place.
                        cv.put("shop_id", DesUtils.getDes(context).encrypt(userInfo.getShop_id()));
                        cv.put("shop_name", DesUtils.getDes(context).encrypt(userInfo.getShop_name()));
                        cv.put("status", DesUtils.getDes(context).encrypt(userInfo.getStatus()));
                        cv.put("account", DesUtils.getDes(context).encrypt(userInfo.getAccount()));
                        cv.put("password", DesUtils.getDes(context).encrypt(userInfo.getPassword()));
                        cv.put("shop_logo", DesUtils.getDes(context).encrypt(userInfo.getShop_logo()));
                        // Deleting before inserting keeps at most one row, the one the constructor
                        // reads with moveToFirst.
                        OperateSQLiteHelper.getInstance(context).deleteData("user");
                        OperateSQLiteHelper.getInstance(context).insertData("user", cv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
