package com.torlatec.purchase.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

/** 
* @Description: 数据库操作实体类
*/
public class OperateSQLiteHelper {
	/**
	 * The one shared handle for every read, write and delete in this class. It is set to null by
	 * closeDatabase.
	 */
	private SQLiteDatabase mDatabase;
    private static OperateSQLiteHelper mHelper;
    //修改数据库版本
    private int version=2;

    private OperateSQLiteHelper(Context context) {
        CreateSQLiteHelper mySQLiteHelper = new CreateSQLiteHelper(context,version);
        mDatabase = mySQLiteHelper.getReadableDatabase();
    }
    
    /**
     * Only the first call builds the helper and opens the database. Later calls return the same
     * instance and ignore their context.
     */
    public static OperateSQLiteHelper getInstance(Context context) {
    	if (mHelper == null) {
    		mHelper = new OperateSQLiteHelper(context);
    	}
    	
    	return mHelper;
    }

    /**
	 * 向表中插入一条记录
	 * 
	 * @param tableName 表名称
	 * @param value ContentValues
	 */
    public boolean insertData(String tableName, ContentValues value) {
    	// This stays -1 if insert throws, so failures and rows SQLite rejects both return false.
    	long index = -1;
    	
    	try {
    		index = mDatabase.insert(tableName, null, value);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	
    	return index != -1;
    }
    
    /**
     * 查询更新数据
     * 
     * @param tableName  表名称
     * @param compareKey 比较字段
     * @param value ContentValues
     */
	public void updateData(String tableName, String compareKey, ContentValues value) {
		try {
			// value must hold compareKey. Its own entry is used to look up the row to replace.
			String[] selectionAgrs = new String[]{value.getAsString(compareKey)};
			int count = getCount(tableName, compareKey, selectionAgrs);
			
			// getCount returns 0 when its query fails, so a failed lookup ends in an insert rather
			// than an update. Every matching row is updated, not just one.
			if (count > 0) {
				// 更新数据
				mDatabase.update(tableName, value, compareKey + "=?", selectionAgrs);
			} else {
				// 插入数据
				mDatabase.insert(tableName, null, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 查询更新数据
     * 
     * @param tableName  表名称
     * @param selection String 查询条件  account=? and type=?
     * @param selectionArgs String[]
     * @param value ContentValues
     */
	public boolean updateData(String tableName, String selection, String[] selectionArgs, ContentValues value) {
		Cursor cursor = null;
		
		try {
			cursor = mDatabase.query(tableName, null, selection, selectionArgs, null, null, null);
			
			// The cursor is opened only to test whether a matching row exists. It is closed in
			// finally whichever branch runs.
			if (cursor != null && cursor.getCount() > 0) {
				mDatabase.update(tableName, value, selection, selectionArgs);
			} else {
				mDatabase.insert(tableName,  null,  value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeCursor(cursor);
		}
		
		// This is reached only when the query and write did not throw.
		return true;
	}
	
	/**
     * 向表中插入补列List数据
     * 
     * @param tableName 表名称
     * @param valueList List<ContentValues>
     */
	public void insertDatas(String tableName, List<ContentValues> valueList) {
		try {
			// All inserts commit together. If anything throws, setTransactionSuccessful is skipped
			// and endTransaction rolls the whole list back. An insert that only returns -1 does
			// not stop the batch.
			mDatabase.beginTransaction(); 
			
			Iterator<ContentValues> it = valueList.iterator();
			
			while (it.hasNext()) {
				ContentValues value = it.next();
				mDatabase.insert(tableName, null, value); 
			}
	
			mDatabase.setTransactionSuccessful(); 
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDatabase.endTransaction();
		}
	}

	/**
	 * 删除表中的全部数据
	 * 
	 * @param tableName 表名称
	 */
	public void deleteData(String tableName) {
		try {
			// A null where clause removes every row but keeps the table.
			mDatabase.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 删除表中的一条数据
	 * 
	 * @param tableName 表名称
	 * @param key 删除字段
	 * @param selectionArg 删除参数
	 */
	public void deleteData(String tableName, String key, String selectionArg) {
		try {
			// Every row whose key column equals selectionArg is deleted, not just the first.
			mDatabase.delete(tableName, key + "=?", new String[]{selectionArg});
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 按条件删除表中的数据
	 * 
	 * @param tableName 表名称
	 * @param selection 删除条件
	 * @param selectionArgs 删除参数
	 */
	public void deleteData(String tableName, String selection, String[] selectionArgs) {
		try {
			mDatabase.delete(tableName, selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
    /**
     * 查询表中全部数据
     * 
     * @param tableName 表名称
     */
    public Cursor queryData(String tableName) {
    	// This returns null when the query throws. Callers must check for null and close the
    	// cursor they receive.
    	Cursor cursor = null;
    	
    	try {
    		cursor = mDatabase.query(tableName, null, null, null, null, null, null);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	
    	return cursor;
	}
	
    /**
     * 查询全部数据
     * orderBy 排序参数
     * @param tableName 表名称
     */
    public Cursor queryData(String tableName, String orderBy) {
    	Cursor cursor = null;
    	
    	try {
    		cursor = mDatabase.query(tableName, null, null, null, null, null, orderBy);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	
    	return cursor;
	}
    
    /**
     * 查询数据
     * 
     * @param tableName 表名称
     * @param key 字段
     * @param value 参数
     */
    public Cursor queryData(String tableName, String key, String value) {
    	Cursor cursor = null;
    	
    	try {
    		// The value is bound as an argument, not spliced into the SQL. key is inserted into
    		// the SQL text as given.
    		cursor = mDatabase.query(tableName, null, key + "=?", new String[]{value}, null, null, null);
    	} catch (Exception e) {
    		e.printStackTrace();
		} 
    	
    	return cursor;
    }
    
    /**
     * 查询数据
     * 
     * @param tableName 表名称
     * @param key 字段
     * @param value 参数
     * @param orderBy 排序
     */
    public Cursor queryData(String tableName, String key, String value, String orderBy) {
    	Cursor cursor = null;
    	
    	try {
    		cursor = mDatabase.query(tableName, null, key + "=?", new String[]{value}, null, null, orderBy);
    	} catch (Exception e) {
    		e.printStackTrace();
		} 
    	
    	return cursor;
    }
    
    /**
     * 查询table中所有key=value的数据
     * 
     * @param tableName 表名称
     * @param selection 查询条件
     * @param selectionArgs 查询条件值
     * @return
     */
	public Cursor queryData(String tableName, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		
    	try {
    		cursor = mDatabase.query(tableName, null, selection, selectionArgs, null, null, null);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	
    	return cursor;
	}
	
	/**
     * 查询数据个数
     * 
     * @param tableName
     * @param key
     * @param value
     */
	public int getCount(String tableName, String key, String[] value) {
		Cursor cursor = null;
		// This stays 0 on any failure, which callers cannot tell apart from "no matching rows".
		int count = 0;
		
		try {
			// 获取数据库表中有几条数据
			cursor = mDatabase.query(tableName, null, key + "=?", value, null, null, null);
			
			count = cursor != null ? cursor.getCount() : 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		
		return count;
	}
    
    /**
     * 关闭数据库
     */
    public void closeDatabase() {  
        if (mDatabase != null) {  
        	mDatabase.close();  
        	
        	// getInstance will keep returning this helper with no open handle. It never reopens
        	// the database.
        	mDatabase = null;
        }  
    } 
    
    /**
     * 关闭数据游标
     * 
     * @param cursor
     */
    private void closeCursor(Cursor cursor) {
    	// This tolerates the null cursor left behind when a query throws.
    	if (cursor != null) {
    		cursor.close();
    	}
    }
}
