package com.prilalix.qdpayplugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 插件本地数据库：刷卡器密钥、驱动类型、转账/还款常用收款人。
 * 各表的列顺序即代码按下标读取的顺序。
 */
public class DbAdapter {

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public void open(Context context, String name, int version) {
		helper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE num_secret_key (_id INTEGER PRIMARY KEY AUTOINCREMENT, usereqno TEXT, publickey TEXT, privatekey TEXT)");
				db.execSQL("CREATE TABLE driver_type (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, name TEXT, os TEXT, drivertype TEXT, driverversion TEXT, driver TEXT, app_version TEXT, eqstyle TEXT)");
				db.execSQL("CREATE TABLE transfer_repayment_banklist (_id INTEGER PRIMARY KEY AUTOINCREMENT, payeebankname TEXT, payeecardno TEXT, payeename TEXT, payeephone TEXT, payerphone TEXT, payercardno TEXT, payercardname TEXT, transfermoney TEXT, paymoney TEXT, fee TEXT, apporderid TEXT, inserttime TEXT, agentno TEXT, stype INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// 表中只是缓存数据，升级时重建
				db.execSQL("DROP TABLE IF EXISTS num_secret_key");
				db.execSQL("DROP TABLE IF EXISTS driver_type");
				db.execSQL("DROP TABLE IF EXISTS transfer_repayment_banklist");
				onCreate(db);
			}
		};
		db = helper.getWritableDatabase();
	}

	public void close() {
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * columns 为 "*" 或单个列名；where 为完整条件
	 */
	public Cursor query(String table, String columns, String where) {
		return db.query(table, "*".equals(columns) ? null : new String[] { columns }, where, null, null, null, null);
	}

	public Cursor queryColumn(String table, String column) {
		return db.query(table, new String[] { column }, null, null, null, null, null);
	}

	/**
	 * 按插入先后倒序取 offset 起的 limit 条；columns 为 null 时按表的列顺序返回全部列
	 */
	public Cursor queryPage(String table, String[] columns, int offset, int limit, String where) {
		return db.query(table, columns, where, null, null, null, "_id desc", offset + "," + limit);
	}

	public int count(String table, String where) {
		return (int) DatabaseUtils.queryNumEntries(db, table, where);
	}

	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	public int delete(String table, String where, String[] args) {
		return db.delete(table, where, args);
	}
}
