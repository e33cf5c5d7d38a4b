/*
 * Stores, changes, deletes and reads work orders (WorkDt objects) in the workdata table that
 * DataBaseHelper defines. Each public method opens a database through the helper, does one
 * operation and closes it again, so no connection is kept between calls. insert, update and query
 * copy the same set of WorkDt fields to and from columns of the same name. delete, update and the
 * single-row form of query find rows by the text id column, not by the autoincrement _id. A row
 * written by insert can therefore be read back, changed or removed by passing the same id.
 */
package com.zenmelia.wq.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenmelia.wq.bean.WorkDt;

import java.util.ArrayList;

/**
 * @描述   工单表数据库操作类
 */
public class DatabaseManager {
	//得到一个帮助类的实例
	private DataBaseHelper dbhelper;

	/**
	 * 获取数据库实例
	 * @param mcontext 项目上下文
	 */
	public DatabaseManager(Context mcontext) {
		// A single helper serves every call on this manager. Creating it does not open the file;
		// the first getWritableDatabase or getReadableDatabase call does that, and creates the
		// table if needed.
		dbhelper = new DataBaseHelper(mcontext);
	}

	
	/**
	 * 添加一条数据
	 * @param workDt
	 * @return the new row's id, or -1 when the insert failed
	 */
	public long insert(WorkDt workDt) {
		// Each operation logs its name under the tag SQLite at error level.
		Log.e("SQLite", "----insert----");
		// 获取数据库实例
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// The single insert runs inside a transaction that is marked successful right after it, so
		// it commits as one unit.
		db.beginTransaction();// 开始事物
		// Each key must match a column created in DataBaseHelper.onCreate. A key with no matching
		// column makes SQLiteDatabase.insert fail and give the -1 described below.
		ContentValues cv = new ContentValues();
		// id is the work order's own key taken from WorkDt. No unique constraint exists on it and
		// nothing here checks for an existing row, so inserting the same order twice stores two
		// rows, and query(id) returns both.
		cv.put("id", workDt.getId());
		cv.put("remarks", workDt.getRemarks());
		cv.put("createDate", workDt.getCreateDate());
		cv.put("updateDate", workDt.getUpdateDate());
		cv.put("affixFlag", workDt.getAffixFlag());
		
		cv.put("serviceAreaName", workDt.getServiceAreaName());
		cv.put("serviceAreaFullPath", workDt.getServiceAreaFullPath());
		cv.put("workNo", workDt.getWorkNo());
		// workStatus is the one INTEGER column, and query reads it back with getInt.
		cv.put("workStatus", workDt.getWorkStatus());
		cv.put("workStatusName", workDt.getWorkStatusName());
		
		cv.put("customerId", workDt.getCustomerId());
		cv.put("customerNo", workDt.getCustomerNo());
		cv.put("machineNo", workDt.getMachineNo());
		cv.put("customerName", workDt.getCustomerName());
		cv.put("customerPhone", workDt.getCustomerPhone());
		
		cv.put("serviceAddress", workDt.getServiceAddress());
		cv.put("serviceAreaId", workDt.getServiceAreaId());
		cv.put("serviceContent", workDt.getServiceContent());
		cv.put("serviceMoney", workDt.getServiceMoney());
		cv.put("serviceDate", workDt.getServiceDate());
		
		cv.put("serviceBegin", workDt.getServiceBegin());
		cv.put("serviceEnd", workDt.getServiceEnd());
		// actrueBegin and actrueEnd are spelled the same in the table, the WorkDt accessors and
		// query, and all of them have to stay in step.
		cv.put("actrueBegin", workDt.getActrueBegin());
		cv.put("actrueEnd", workDt.getActrueEnd());
		cv.put("serviceLength", workDt.getServiceLength());
		
		cv.put("serviceItemId", workDt.getServiceItemId());
		cv.put("serviceItemName", workDt.getServiceItemName());
		cv.put("serviceFullPath", workDt.getServiceFullPath());
		cv.put("stationId", workDt.getStationId());
		cv.put("stationName", workDt.getStationName());
		
		cv.put("stationPhone", workDt.getStationPhone());
		cv.put("stationAddress", workDt.getStationAddress());
		cv.put("supplierName", workDt.getSupplierName());
		cv.put("supplierPhone", workDt.getSupplierPhone());
		cv.put("supplierAddress", workDt.getSupplierAddress());
		
		cv.put("waiterId", workDt.getWaiterId());
		cv.put("waiterName", workDt.getWaiterName());
		cv.put("waiterPhone", workDt.getWaiterPhone());
		cv.put("waiterLocation", workDt.getWaiterLocation());
		cv.put("receivableExpense", workDt.getReceivableExpense());
		
		cv.put("actualCharge", workDt.getActualCharge());
		cv.put("serviceResult", workDt.getServiceResult());
		cv.put("customerSatisfaction", workDt.getCustomerSatisfaction());
		cv.put("serviceVisit", workDt.getServiceVisit());
		cv.put("registerCallId", workDt.getRegisterCallId());
		
		cv.put("processInstanceId", workDt.getProcessInstanceId());
		cv.put("processKey", workDt.getProcessKey());
		cv.put("processKeyName", workDt.getProcessKeyName());
		cv.put("orderUserId", workDt.getOrderUserId());
		cv.put("orderUserName", workDt.getOrderUserName());
		
		cv.put("orderDate", workDt.getOrderDate());
		cv.put("sendUserId", workDt.getSendUserId());
		cv.put("sendUserName", workDt.getSendUserName());
		cv.put("sendDate", workDt.getSendDate());
		cv.put("stationUserId", workDt.getStationUserId());
		
		cv.put("stationUserName", workDt.getStationUserName());
		cv.put("stationDate", workDt.getStationDate());
		cv.put("resource", workDt.getResource());
		cv.put("roleName", workDt.getRoleName());
		cv.put("signInLocation", workDt.getSignInLocation());
		
		cv.put("signInStatus", workDt.getSignInStatus());
		cv.put("signOutLocation", workDt.getSignOutLocation());
		cv.put("signOutStatus", workDt.getSignOutStatus());
		cv.put("visitUserName", workDt.getVisitUserName());
		cv.put("visitDate", workDt.getVisitDate());
		
		cv.put("customerSatisfactionName", workDt.getCustomerSatisfactionName());
		cv.put("signInDistance", workDt.getSignInDistance());
		cv.put("signOutDistance", workDt.getSignOutDistance());
		// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing. That
		// value is passed on to the caller.
		long row = db.insert(DataBaseHelper.TABLENAME, "id", cv);
		// 提交并结束事物
		db.setTransactionSuccessful();
		// Ending the transaction after setTransactionSuccessful commits the row. Closing the
		// database afterwards means the next call opens it again.
		db.endTransaction();
		db.close();
		return row;
	}

	
	/**
	 * 删除一条数据
	 * @param workDt
	 * @return
	 */
	public int delete(WorkDt workDt) {
		// Removes every row whose id column equals workDt.getId(), inside a transaction.
		Log.e("SQLite", "----delete----");
		// 获取数据库实例
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// 开始事物
		db.beginTransaction();
		// If execSQL throws, setTransactionSuccessful is skipped, so endTransaction in finally
		// rolls the delete back.
		try {
			// 通过sql语句执行删除操作 ====== 当然也可以用db.delete
			db.execSQL("delete from " + DataBaseHelper.TABLENAME + " where id = ?",
					new Object[] { workDt.getId() });
			// 设置事物成功
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The finally block still runs endTransaction before this 0 reaches the caller.
			return 0;
		} finally {
			// 结束事物，
			db.endTransaction();
		}
		// Reached only when the statement ran without an exception.
		db.close();
		// 1 means the statement ran, not that a row matched. An unknown id still returns 1, and an
		// id stored twice loses both rows and also returns 1.
		return 1;
	}

	/**
	 * 更新一条数据
	 * @param workDt
	 * @param id
	 */
	public void update(WorkDt workDt, String id) {
		// Builds the same column map as insert, except that the id column comes from the id
		// parameter rather than from workDt. For example, update(order, "B2") writes "B2" into the
		// id column even when order.getId() is "A1".
		ContentValues cv = new ContentValues();
		// ids holds the single where argument for "id=?", the work order id that insert stored.
		String[] ids = new String[] {id};
		// Writing the same id as the where argument keeps the row findable by that id after the
		// update.
		cv.put("id", id);
		cv.put("remarks", workDt.getRemarks());
		cv.put("createDate", workDt.getCreateDate());
		cv.put("updateDate", workDt.getUpdateDate());
		cv.put("affixFlag", workDt.getAffixFlag());
		
		cv.put("serviceAreaName", workDt.getServiceAreaName());
		cv.put("serviceAreaFullPath", workDt.getServiceAreaFullPath());
		cv.put("workNo", workDt.getWorkNo());
		cv.put("workStatus", workDt.getWorkStatus());
		cv.put("workStatusName", workDt.getWorkStatusName());
		
		cv.put("customerId", workDt.getCustomerId());
		cv.put("customerNo", workDt.getCustomerNo());
		cv.put("machineNo", workDt.getMachineNo());
		cv.put("customerName", workDt.getCustomerName());
		cv.put("customerPhone", workDt.getCustomerPhone());
		
		cv.put("serviceAddress", workDt.getServiceAddress());
		cv.put("serviceAreaId", workDt.getServiceAreaId());
		cv.put("serviceContent", workDt.getServiceContent());
		cv.put("serviceMoney", workDt.getServiceMoney());
		cv.put("serviceDate", workDt.getServiceDate());
		
		cv.put("serviceBegin", workDt.getServiceBegin());
		cv.put("serviceEnd", workDt.getServiceEnd());
		cv.put("actrueBegin", workDt.getActrueBegin());
		cv.put("actrueEnd", workDt.getActrueEnd());
		cv.put("serviceLength", workDt.getServiceLength());
		
		cv.put("serviceItemId", workDt.getServiceItemId());
		cv.put("serviceItemName", workDt.getServiceItemName());
		cv.put("serviceFullPath", workDt.getServiceFullPath());
		cv.put("stationId", workDt.getStationId());
		cv.put("stationName", workDt.getStationName());
		
		cv.put("stationPhone", workDt.getStationPhone());
		cv.put("stationAddress", workDt.getStationAddress());
		cv.put("supplierName", workDt.getSupplierName());
		cv.put("supplierPhone", workDt.getSupplierPhone());
		cv.put("supplierAddress", workDt.getSupplierAddress());
		
		cv.put("waiterId", workDt.getWaiterId());
		cv.put("waiterName", workDt.getWaiterName());
		cv.put("waiterPhone", workDt.getWaiterPhone());
		cv.put("waiterLocation", workDt.getWaiterLocation());
		cv.put("receivableExpense", workDt.getReceivableExpense());
		
		cv.put("actualCharge", workDt.getActualCharge());
		cv.put("serviceResult", workDt.getServiceResult());
		cv.put("customerSatisfaction", workDt.getCustomerSatisfaction());
		cv.put("serviceVisit", workDt.getServiceVisit());
		cv.put("registerCallId", workDt.getRegisterCallId());
		
		cv.put("processInstanceId", workDt.getProcessInstanceId());
		cv.put("processKey", workDt.getProcessKey());
		cv.put("processKeyName", workDt.getProcessKeyName());
		cv.put("orderUserId", workDt.getOrderUserId());
		cv.put("orderUserName", workDt.getOrderUserName());
		
		cv.put("orderDate", workDt.getOrderDate());
		cv.put("sendUserId", workDt.getSendUserId());
		cv.put("sendUserName", workDt.getSendUserName());
		cv.put("sendDate", workDt.getSendDate());
		cv.put("stationUserId", workDt.getStationUserId());
		
		cv.put("stationUserName", workDt.getStationUserName());
		cv.put("stationDate", workDt.getStationDate());
		cv.put("resource", workDt.getResource());
		cv.put("roleName", workDt.getRoleName());
		cv.put("signInLocation", workDt.getSignInLocation());
		
		cv.put("signInStatus", workDt.getSignInStatus());
		cv.put("signOutLocation", workDt.getSignOutLocation());
		cv.put("signOutStatus", workDt.getSignOutStatus());
		cv.put("visitUserName", workDt.getVisitUserName());
		cv.put("visitDate", workDt.getVisitDate());
		
		cv.put("customerSatisfactionName", workDt.getCustomerSatisfactionName());
		cv.put("signInDistance", workDt.getSignInDistance());
		cv.put("signOutDistance", workDt.getSignOutDistance());
		// The database is opened only after the map is built. No transaction is used, because this
		// is a single update statement.
		SQLiteDatabase db = dbhelper.getWritableDatabase();
	    // Every row whose id matches gets all columns rewritten. The method returns nothing,
	    // whether zero, one or several rows matched.
	    db.update(DataBaseHelper.TABLENAME, cv, "id=?", ids);//更新数据
	    // Closing the helper closes the database it opened, so the next call to any method here
	    // reopens it.
	    dbhelper.close();
	}

	
	/**
	 * 查询数据库中所有或者某一条数据
	 * @param id
	 * @return
	 */
	public ArrayList<WorkDt> query(String id) {
		// Returns a list in every case: every row, the rows for one id, or an empty list.
		Log.e("SQLite", "----query----");
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		ArrayList<WorkDt> workDts = new ArrayList<WorkDt>();
		Cursor cursor = null;
		// 判断是否是查询的所有数据，如果不用加条件
		if (id != null && !id.equals("")) {
			// The id is passed as a bound argument, not joined into the SQL text, so quotes in it
			// do not change the statement.
			cursor = db.rawQuery("select * from "
					+ DataBaseHelper.TABLENAME + " where id=?",
					new String[] { id });
		} else {
			// With no where clause, a null selection-args array is passed.
			cursor = db.rawQuery("select * from " + DataBaseHelper.TABLENAME, null);
		}
		// 将某条数据存到实体对象中，并实体数组
		while (cursor.moveToNext()) {
			WorkDt workDt = new WorkDt();
			// Columns are looked up by name on every row, so their order in the table does not
			// matter. Each name has to exist in the table that onCreate made.
			workDt.setId(cursor.getString(cursor.getColumnIndex("id")));
			workDt.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
			workDt.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
			workDt.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
			workDt.setAffixFlag(cursor.getString(cursor.getColumnIndex("affixFlag")));
			
			workDt.setServiceAreaName(cursor.getString(cursor.getColumnIndex("serviceAreaName")));
			workDt.setServiceAreaFullPath(cursor.getString(cursor.getColumnIndex("serviceAreaFullPath")));
			workDt.setWorkNo(cursor.getString(cursor.getColumnIndex("workNo")));
			// Unlike the other fields, workStatus is read with getInt to match its INTEGER column.
			workDt.setWorkStatus(cursor.getInt(cursor.getColumnIndex("workStatus")));
			workDt.setWorkStatusName(cursor.getString(cursor.getColumnIndex("workStatusName")));
			
			workDt.setCustomerId(cursor.getString(cursor.getColumnIndex("customerId")));
			workDt.setCustomerNo(cursor.getString(cursor.getColumnIndex("customerNo")));
			workDt.setMachineNo(cursor.getString(cursor.getColumnIndex("machineNo")));
			workDt.setCustomerName(cursor.getString(cursor.getColumnIndex("customerName")));
			workDt.setCustomerPhone(cursor.getString(cursor.getColumnIndex("customerPhone")));
			
			workDt.setServiceAddress(cursor.getString(cursor.getColumnIndex("serviceAddress")));
			workDt.setServiceAreaId(cursor.getString(cursor.getColumnIndex("serviceAreaId")));
			workDt.setServiceContent(cursor.getString(cursor.getColumnIndex("serviceContent")));
			workDt.setServiceMoney(cursor.getString(cursor.getColumnIndex("serviceMoney")));
			workDt.setServiceDate(cursor.getString(cursor.getColumnIndex("serviceDate")));
			
			workDt.setServiceBegin(cursor.getString(cursor.getColumnIndex("serviceBegin")));
			workDt.setServiceEnd(cursor.getString(cursor.getColumnIndex("serviceEnd")));
			// Read with the same actrue spelling that insert and update write.
			workDt.setActrueBegin(cursor.getString(cursor.getColumnIndex("actrueBegin")));
			workDt.setActrueEnd(cursor.getString(cursor.getColumnIndex("actrueEnd")));
			workDt.setServiceLength(cursor.getString(cursor.getColumnIndex("serviceLength")));
			
			workDt.setServiceItemId(cursor.getString(cursor.getColumnIndex("serviceItemId")));
			workDt.setServiceItemName(cursor.getString(cursor.getColumnIndex("serviceItemName")));
			workDt.setServiceFullPath(cursor.getString(cursor.getColumnIndex("serviceFullPath")));
			workDt.setStationId(cursor.getString(cursor.getColumnIndex("stationId")));
			workDt.setStationName(cursor.getString(cursor.getColumnIndex("stationName")));
			
			workDt.setStationPhone(cursor.getString(cursor.getColumnIndex("stationPhone")));
			workDt.setStationAddress(cursor.getString(cursor.getColumnIndex("stationAddress")));
			workDt.setSupplierName(cursor.getString(cursor.getColumnIndex("supplierName")));
			workDt.setSupplierPhone(cursor.getString(cursor.getColumnIndex("supplierPhone")));
			workDt.setSupplierAddress(cursor.getString(cursor.getColumnIndex("supplierAddress")));
			
			workDt.setWaiterId(cursor.getString(cursor.getColumnIndex("waiterId")));
			workDt.setWaiterName(cursor.getString(cursor.getColumnIndex("waiterName")));
			workDt.setWaiterPhone(cursor.getString(cursor.getColumnIndex("waiterPhone")));
			workDt.setWaiterLocation(cursor.getString(cursor.getColumnIndex("waiterLocation")));
			workDt.setReceivableExpense(cursor.getString(cursor.getColumnIndex("receivableExpense")));
			
			workDt.setActualCharge(cursor.getString(cursor.getColumnIndex("actualCharge")));
			workDt.setServiceResult(cursor.getString(cursor.getColumnIndex("serviceResult")));
			workDt.setCustomerSatisfaction(cursor.getString(cursor.getColumnIndex("customerSatisfaction")));
			workDt.setServiceVisit(cursor.getString(cursor.getColumnIndex("serviceVisit")));
			workDt.setRegisterCallId(cursor.getString(cursor.getColumnIndex("registerCallId")));
			
			workDt.setProcessInstanceId(cursor.getString(cursor.getColumnIndex("processInstanceId")));
			workDt.setProcessKey(cursor.getString(cursor.getColumnIndex("processKey")));
			workDt.setProcessKeyName(cursor.getString(cursor.getColumnIndex("processKeyName")));
			workDt.setOrderUserId(cursor.getString(cursor.getColumnIndex("orderUserId")));
			workDt.setOrderUserName(cursor.getString(cursor.getColumnIndex("orderUserName")));
			
			workDt.setOrderDate(cursor.getString(cursor.getColumnIndex("orderDate")));
			workDt.setSendUserId(cursor.getString(cursor.getColumnIndex("sendUserId")));
			workDt.setSendUserName(cursor.getString(cursor.getColumnIndex("sendUserName")));
			workDt.setSendDate(cursor.getString(cursor.getColumnIndex("sendDate")));
			workDt.setStationUserId(cursor.getString(cursor.getColumnIndex("stationUserId")));
			
			workDt.setStationUserName(cursor.getString(cursor.getColumnIndex("stationUserName")));
			workDt.setStationDate(cursor.getString(cursor.getColumnIndex("stationDate")));
			workDt.setResource(cursor.getString(cursor.getColumnIndex("resource")));
			workDt.setRoleName(cursor.getString(cursor.getColumnIndex("roleName")));
			workDt.setSignInLocation(cursor.getString(cursor.getColumnIndex("signInLocation")));
			
			workDt.setSignInStatus(cursor.getString(cursor.getColumnIndex("signInStatus")));
			workDt.setSignOutLocation(cursor.getString(cursor.getColumnIndex("signOutLocation")));
			workDt.setSignOutStatus(cursor.getString(cursor.getColumnIndex("signOutStatus")));
			workDt.setVisitUserName(cursor.getString(cursor.getColumnIndex("visitUserName")));
			workDt.setVisitDate(cursor.getString(cursor.getColumnIndex("visitDate")));
			
			workDt.setCustomerSatisfactionName(cursor.getString(cursor.getColumnIndex("customerSatisfactionName")));
			workDt.setSignInDistance(cursor.getString(cursor.getColumnIndex("signInDistance")));
			workDt.setSignOutDistance(cursor.getString(cursor.getColumnIndex("signOutDistance")));
			// Each row is logged through WorkDt.toString before it is added to the result.
			Log.e("SQLite", workDt.toString());
			workDts.add(workDt);
		}
		// The cursor and the database are both closed before returning. The returned WorkDt
		// objects hold only the values read out, with no link to the cursor.
		cursor.close();
		db.close();
		// 如果没有查到数据，则打印一下log
		if (workDts.size() == 0) {
			// The log line is the only sign of an empty result; callers get an empty list, never
			// null.
			Log.e("SQLite", "****表中无数据****");
		}
		return workDts;
	}
}
