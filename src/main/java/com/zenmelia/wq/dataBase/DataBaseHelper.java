/*
 * Creates and versions the on-device SQLite store for work orders: one table, workdata, with an
 * autoincrement _id, a text id, and many descriptive columns. Every column is TEXT except
 * workStatus, which is INTEGER. SQLiteOpenHelper calls onCreate when the database file has no
 * schema yet. It calls onUpgrade when the stored version is lower than the one passed to the
 * constructor.
 */
package com.zenmelia.wq.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @描述 数据库帮助类
 * 
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	//数据库名称
	private static final String DB_NAME = "workList.db";
	//数据表名称
	protected static final String TABLENAME = "workdata";
	//数据库版本
	private static final int version = 1;
	
	public DataBaseHelper(Context mcontext) {
		// Passing null as the CursorFactory gives the default cursors. Raising version is what
		// makes the framework call onUpgrade on an existing database file.
		super(mcontext, DB_NAME, null, version);
	}
	
	/**
	 * 创建数据表
	 */
	public void onCreate(SQLiteDatabase db) {
		//数据库通过execSQL(String sql)方法来执行一条sql语句
		String sqlStr = "CREATE TABLE "+TABLENAME+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, "
				+ "remarks TEXT, createDate TEXT, updateDate TEXT, affixFlag TEXT, "
				+ "serviceAreaName TEXT, serviceAreaFullPath TEXT, workNo TEXT, workStatus INTEGER, workStatusName TEXT, "
				+ "customerId TEXT, customerNo TEXT, machineNo TEXT, customerName TEXT, customerPhone TEXT, "
				+ "serviceAddress TEXT, serviceAreaId TEXT, serviceContent TEXT, serviceMoney TEXT, serviceDate TEXT, "
				+ "serviceBegin TEXT, serviceEnd TEXT, actrueBegin TEXT, actrueEnd TEXT, serviceLength TEXT, "
				+ "serviceItemId TEXT, serviceItemName TEXT, serviceFullPath TEXT, stationId TEXT, stationName TEXT, "
				+ "stationPhone TEXT, stationAddress TEXT, supplierName TEXT, supplierPhone TEXT, supplierAddress TEXT, "
				+ "waiterId TEXT, waiterName TEXT, waiterPhone TEXT, waiterLocation TEXT, receivableExpense TEXT, "
				+ "actualCharge TEXT, serviceResult TEXT, customerSatisfaction TEXT, serviceVisit TEXT, registerCallId TEXT, "
				+ "processInstanceId TEXT, processKey TEXT, processKeyName TEXT, orderUserId TEXT, orderUserName TEXT, "
				+ "orderDate TEXT, sendUserId TEXT, sendUserName TEXT, sendDate TEXT, stationUserId TEXT, "
				+ "stationUserName TEXT, stationDate TEXT, resource TEXT, roleName TEXT, signInLocation TEXT, "
				+ "signInStatus TEXT, signOutLocation TEXT, signOutStatus TEXT, visitUserName TEXT, visitDate TEXT, "
				+ "customerSatisfactionName TEXT, signInDistance TEXT, signOutDistance TEXT)";
		// These column names are the keys that DatabaseManager writes and reads, so a renamed or
		// added column has to be changed in its insert, update and query as well.
		db.execSQL(sqlStr);
	}
	
	/**
	 * 需要更改数据库结构时执行方法，传入参数oldVersion和newVersion
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of exactly 2 is rebuilt; any other upgrade leaves the table as it
		// is. A rebuild drops every stored row before the empty table is created again.
		if (oldVersion == 2) {
			//先把数据表删除
	    	deleteDB(db);
			//创建新的数据表
	    	onCreate(db);
		}
	}

	/**
	 * 删除数据表
	 * @param sqLiteDatabase
	 */
	private void deleteDB(SQLiteDatabase sqLiteDatabase) {
		// "if exists" keeps the drop from failing when the table was never created, so onCreate
		// can always run after it.
		String sqlString = "drop table if exists "+TABLENAME;
		sqLiteDatabase.execSQL(sqlString);
	}

}
