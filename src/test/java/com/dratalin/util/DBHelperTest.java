/*
 * Writes one Goods row through DBHelper.exeSql with bound parameters and reads it back through
 * getCursor on the readable database.
 */
package com.dratalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void goodsRowWrittenWithParametersReadsBack() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		helper.exeSql("insert into Goods(taobaoId,title,price,isTmall,site) values(?,?,?,?,?)",
				new Object[] { "123", "连衣裙", "￥9.9", 1, 6 });
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = helper.getCursor(db, "select title,price,isTmall from Goods where taobaoId=?",
				new String[] { "123" });
		// The cursor is read without moveToFirst, so getCursor must hand it back already on its
		// first row.
		assertEquals("连衣裙", cursor.getString(0));
		assertEquals("￥9.9", cursor.getString(1));
		assertEquals(1, cursor.getInt(2));
		// A query that matches no row makes getCursor return null instead of an empty cursor.
		assertNull(helper.getCursor(db, "select title from Goods where taobaoId=?",
				new String[] { "456" }));
	}
}
