/*
 * Opens the SQLite database "Dratalin.db" at version 1 and, on first creation, makes the Funny and
 * Goods tables, whose columns are mostly text. Its helpers either run a single statement on the
 * writable database and close it, or run a query on a database the caller supplies and return a
 * cursor.
 */
package com.dratalin.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "Dratalin.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		String sql = "create table IF NOT EXISTS Funny(id integer primary key autoincrement,title varchar(50),imgurl varchar(50),praise varchar(10),belittle varchar(10),commentNum varchar(10),thumbnailUrl varchar(50),author varchar(20),headImgurl varchar(50),description text,type INTEGER,evaluate INTEGER,favorDate varchar(50),siteId varchar(30))";
		String sqlGoods = "create table Goods(id integer primary key autoincrement,taobaoId varchar(20), title varchar(50),buyUrl varchar(50),imgUrl varchar(50),price varchar(10),originalPrice varchar(10),beginTime varchar(50),discount varchar(10),isTmall integer,favorDate varchar(30),description text,thumbnailUrl varchar(50),site integer)";
		db.execSQL(sql);
		db.execSQL(sqlGoods);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS Funny");
		db.execSQL("DROP TABLE IF EXISTS Goods");
	}

	/**
	 * Gets the writable database, runs the statement and closes the database, so every call opens
	 * the database again.
	 */
	public void exeSql(String sql) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Same as the single-argument form, but binds the values in paras to the statement's ?
	 * placeholders in order.
	 */
	public void exeSql(String sql, Object[] paras) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, paras);
		db.close();
	}

	/**
	 * Uses the caller's database and leaves it open. Returns null when the query yields no rows;
	 * otherwise returns a cursor already on its first row, which the caller must close.
	 */
	public Cursor getCursor(SQLiteDatabase db, String sql, String[] paras) {
		Cursor cursor = db.rawQuery(sql, paras);
		if (!cursor.moveToFirst()) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}
}
