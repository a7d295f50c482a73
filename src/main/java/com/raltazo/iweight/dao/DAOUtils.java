/*
 * Checks whether a named table exists by counting its rows in sqlite_master.
 */
package com.raltazo.iweight.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DAOUtils {

	/**
	 * 判断表是否存在
	 */
	public static boolean tableIsExist(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
				new String[]{tableName});
		try {
			// moveToFirst covers an empty result, and the finally block closes the cursor even
			// when the read throws.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}
}
