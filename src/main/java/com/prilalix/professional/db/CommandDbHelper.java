/*
 * Keeps command records in the local SQLite database qd_db, in one table whose rows hold a command
 * id, a data string and a version code. insertCommand and deleteByCmdId each open and close the
 * writable database themselves. queryByCmdId returns an open Cursor, which the caller closes, with
 * its database, through closeResources.
 */
package com.prilalix.professional.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilalix.professional.tools.Constants;

public class CommandDbHelper extends SQLiteOpenHelper {

	public CommandDbHelper(Context context) {
		// Schema version 1; raising it makes SQLiteOpenHelper run onUpgrade on existing installs.
		super(context, "qd_db", null, 1);
		Constants.logMessage("DbAdapter");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Constants.logMessage("onCreate");
		Constants.logMessage("select");
		// AUTOINCREMENT gives each insert a larger qd_id than all earlier rows, which the
		// descending order in queryByCmdId uses to list newest first.
		db.execSQL(" create table qd_nethelper(qd_id INTEGER PRIMARY KEY AUTOINCREMENT,qd_cmdid text,"
				+ "qd_data text,qd_versioncode INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops all stored rows instead of migrating them, then rebuilds an empty
			// table.
			db.execSQL(" DROP TABLE IF EXISTS qd_nethelper");
			this.onCreate(db);
	}

	// 读 qd_id INTEGER PRIMARY KEY AUTOINCREMENT,qd_cmdid text,
	// qd_data text,qd_versioncode INTEGER
	public Cursor queryByCmdId(String cmdid, SQLiteDatabase sqliteDB) {
		Constants.logMessage("select");
		String sql = "";
		String[] args = null;
		if (null == sqliteDB) {
			Constants.logMessage("sqliteDB:" + sqliteDB);
			sqliteDB = this.getReadableDatabase();
		}
		// A null cmdid returns every row in no set order; otherwise only matching rows come back,
		// newest first, so two inserts of "A" return the second one first.
		if (null == cmdid)
			sql = "SELECT * FROM qd_nethelper";
		else {
			sql = "SELECT * FROM qd_nethelper WHERE qd_cmdid=? order by qd_id desc ";
			args = new String[] { cmdid };
		}
		return sqliteDB.rawQuery(sql, args);
	}

	public SQLiteDatabase getReadableDb() {
		return this.getReadableDatabase();
	}

	public void closeResources(SQLiteDatabase db, Cursor cur) {
		Constants.logMessage("关闭sqliteDB");
		if(cur!=null){
			cur.close();
		}
		if(db!=null){
			db.close();
		}
	}
/**
 * 删除
 * @param cmdid
 */
	public void deleteByCmdId(String cmdid) {

		SQLiteDatabase qd_DataBase = this.getWritableDatabase();
		qd_DataBase.delete("qd_nethelper", "qd_cmdid=?", new String[] { cmdid });
		qd_DataBase.close();
	}

	// 写
	public void insertCommand(String cmdid, String data, int versioncode) {
		Constants.logMessage("insert");

		SQLiteDatabase qd_DataBase = this.getWritableDatabase();
		ContentValues baBean = new ContentValues();
		baBean.put("qd_cmdid", cmdid);
		baBean.put("qd_data", data);
		baBean.put("qd_versioncode", versioncode);
		qd_DataBase.insert("qd_nethelper", null, baBean);
		qd_DataBase.close();
	}

}
