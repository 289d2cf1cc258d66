/*
 * Creates the local "Purchase" SQLite database with User, Json and search tables, and on a version
 * bump makes sure the search table exists.
 */
package com.torlatec.purchase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 
* @Description: 创建数据库
*/
public class CreateSQLiteHelper extends SQLiteOpenHelper {



	/**
	 * The caller passes the schema version, and a value higher than the stored one makes
	 * SQLiteOpenHelper call onUpgrade.
	 */
	public CreateSQLiteHelper(Context context, int db_version) {
		super(context, "Purchase", null, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String  user="create table User(_id  integer primary key autoincrement ,account text,password text,shop_id text,shop_name text,shop_logo text,status text)";
		db.execSQL(user);
		String Json="create table Json(_id  integer primary key autoincrement,url text,json text)";
		db.execSQL(Json);

		String search="create table search(_id  integer primary key  autoincrement,word text,type text,time text)";
		db.execSQL(search);


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		int version = 1;
		// The local version starts at 1, so this block runs on every upgrade; "if not exists"
		// leaves an existing search table untouched.
		if (version == 1) {
			String search="create table if not exists search(_id  integer primary key  autoincrement,word text,type text,time text)";
			db.execSQL(search);
			version++;
		}
	}
}
