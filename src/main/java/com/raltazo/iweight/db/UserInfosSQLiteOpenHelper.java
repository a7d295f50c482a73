/*
 * Opens and versions the SQLite file users.db at schema version 7. A new install gets the
 * userinfos, alarms and device_info tables at once. An older install goes through onUpgrade
 * instead, whose blocks are keyed on the stored version: they add alarmid, add the measurement
 * columns and number each email's records, then add date, time and role. Several steps first ask
 * checkColumnExist, which reads the column names of an empty query, so that work already done is
 * skipped.
 */
package com.raltazo.iweight.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raltazo.iweight.dao.DAOUtils;
import com.raltazo.iweight.utils.L;

import java.util.ArrayList;
import java.util.List;

public class UserInfosSQLiteOpenHelper extends SQLiteOpenHelper {
	private String TAG = UserInfosSQLiteOpenHelper.class.getSimpleName();
	//数据库中的表名
	public static String userInfosTableName = "userinfos"; 
	 /**
	  * Column names used only by the version-5 upgrade; the create statement spells them out
	  * separately, so a rename must change both places.
	  */
	 private final String COLUMN_DATE="date";
    private final String COLUMN_TIME="time";
	// 数据库名
	public static String userInfosDBName = "users.db";
	// 数据库版本号
	public static int userInfosDBVersion = 7;
	

	/**
	 * Passes a null cursor factory, so queries use the default cursor; the file is created or
	 * upgraded only when a database is first requested from this helper, not here.
	 */
	public UserInfosSQLiteOpenHelper(Context context) {
		super(context, userInfosDBName, null, userInfosDBVersion);

	}
	/*
	 * 
	 * DatabaseErrorHandler errorHandler 用来处理数据库损坏后的处理. 默认的处理方式仅仅是删除数据.
	 * DefaultDatabaseErrorHandler
	 */

	public UserInfosSQLiteOpenHelper(Context context,
			DatabaseErrorHandler errorHandler) {
		super(context, userInfosDBName, null, userInfosDBVersion, errorHandler);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// On a brand-new file the framework reports version 0 here and stores the new version only
		// after this method returns.
		Log.i(TAG, "onCreate version " + db.getVersion());
		// A new install receives the full current schema and no upgrade block runs, so a column
		// added by a later upgrade block must also appear in the matching create statement.
		db.execSQL(CreateUserInfosDB);
		db.execSQL(CreatAlarmTable);
		db.execSQL(SQL_DEVICE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade oldVersion " + oldVersion + " newVersion " + newVersion);
		// The version blocks are cumulative. An install at version 1 or 2 runs this block, the
		// version-3, version-5 and version-7 blocks in turn.
		if (oldVersion < 3) {
			// The guard lets this block pass over an alarms table that already has alarmid,
			// leaving its rows untouched.
			if (!checkColumnExist(db, "alarms", "alarmid")) {
				db.execSQL("alter table alarms add alarmid INTEGER");
				db.execSQL("update alarms set alarmid=0");
				db.execSQL("update alarms set daysofweek=127");
			}
		}
		
		// Uses <= rather than <, so an install already at version 3 also runs this block.
		if (oldVersion <= 3) {			
			// 查询所有表
			Cursor cursorTable = db.rawQuery(
					"select name from sqlite_master where type='table' order by name", null);
			String tableName = "";
			// Skips alarms and the android_metadata and sqlite_sequence bookkeeping tables; every
			// other table, userinfos included, gets the measurement columns.
			while (cursorTable.moveToNext()) {
				// 遍历出表名
				tableName = cursorTable.getString(0);
				L.i(TAG, "tableName=" + tableName);
				if ("alarms".equals(tableName) || "android_metadata".equals(tableName) ||
						"sqlite_sequence".equals(tableName))
					continue;
				
				alterMultParamsToTable(db, tableName);
			}
			cursorTable.close();
			
			// The distinct-email cursor is read to its end before any row is updated.
			List<String> emailList = new ArrayList<>();
			// 先获得每个用户下所有记录的number 平铺值
			Cursor cursor1 = db.rawQuery("select distinct email from " + userInfosTableName, null);
			while (cursor1.moveToNext()) {
				emailList.add(cursor1.getString(0));
				L.i("0530", TAG + "。onUpgrade。更新老数据库中用户编号。email=" + cursor1.getString(0));
			}
			for (int i = 0; i < emailList.size(); i++) {
				String email = emailList.get(i);
				
				//遍历结果集，把每个用户对应的number加到sqlite各个该用户对应的记录中
				Cursor cursorUserById = db.query(
						userInfosTableName, null, "email=?", new String[] { email }, null, null, null);
				// Numbering restarts at 1 for each email and follows the order the query returns
				// rows: three rows with ids 4, 7 and 9 get number 1, 2 and 3.
				int number = 1;
				while (cursorUserById.moveToNext()) {
					ContentValues cv = new ContentValues();
					cv.put("number", number);
					db.update(userInfosTableName, cv, "id=?",
							new String[]{cursorUserById.getInt(cursorUserById.getColumnIndex("id")) + ""});
					L.i("0530", TAG + "。onUpgrade。更新老数据库中用户编号。email=" + email + "，被插入number=" + number + ",被更新的id=" + 
							cursorUserById.getInt(cursorUserById.getColumnIndex("id")) + ",用户名字=" + 
							cursorUserById.getString(cursorUserById.getColumnIndex("name")));
					number ++;
				}
				cursorUserById.close();
			}
			cursor1.close();
		}
		
		// addColumn skips a missing table or an existing column, so this block changes nothing
		// when run again; the columns get no declared type.
		if (oldVersion < 5) {
			L.e("数据库升级，版本号：" + userInfosDBVersion);
			 addColumn(db,userInfosTableName, COLUMN_DATE);
	         addColumn(db,userInfosTableName, COLUMN_TIME);
		}
		if(oldVersion < 7){
			Log.i(TAG, "onUpgrade: add column ro ");
			// Adding role and setting it to 0 on existing rows share one transaction, which
			// endTransaction commits only because setTransactionSuccessful ran first; a fresh
			// install gets 0 from the create statement's default instead.
			db.beginTransaction();
			db.execSQL("alter table "+userInfosTableName+" add column role integer");
			db.execSQL("update "+userInfosTableName+" set role = 0");
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	 /**
     * 升级数据库添加小数位信息
     */
    private void addDecimalColumn(SQLiteDatabase db,String tablename) {
    	// Adds the four decimal columns in one transaction, each only when checkColumnExist
    	// reports it missing, so a repeat call changes nothing.
    	db.beginTransaction();
        String sourcedecimalname = "sourceDecimal";
        String kgdecimalname = "kgDecimal";
        String lbdecimalname = "lbDecimal";
        String stdecimalname = "stDecimal";
        String sourdecsql = addDecimalSql(tablename,sourcedecimalname);
        String kgdecsql = addDecimalSql(tablename,kgdecimalname);
        String lbdecsql = addDecimalSql(tablename,lbdecimalname);
        String stdecsql = addDecimalSql(tablename,stdecimalname);
        if (!checkColumnExist(db, tablename, sourcedecimalname)) {
            db.execSQL(sourdecsql);
        }
        if (!checkColumnExist(db, tablename, kgdecimalname)) {
            db.execSQL(kgdecsql);
        }
        if (!checkColumnExist(db, tablename, lbdecimalname)) {
            db.execSQL(lbdecsql);
        }
        if (!checkColumnExist(db, tablename, stdecimalname)) {
            db.execSQL(stdecsql);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private String addDecimalSql(String tablename, String name) {
        return "alter table " + tablename + " add " + name + " integer(1) default 0";
    }

    /**
     * 升级数据库时添加表字段
     */
    private void addColumn(SQLiteDatabase db,String tablename, String columnName) {
        // Checks the table first because checkColumnExist also answers false for a missing table,
        // which would send the alter to a table that is not there.
        if (DAOUtils.tableIsExist(db,tablename)) {
            if (!checkColumnExist(db,tablename, columnName)) {
                db.execSQL("alter table " + tablename + " add " + columnName);
                L.i("FinalDao", "添加字段！");
            } else {
                L.i("FinalDao", "字段已存在！");
            }
        } else {
            L.i("FinalDao", "表不存在！");

        }
    }
    
    /**
     * Adds ten float columns and the integer number column without checking for existing ones,
     * then sets the ten floats to 0 on every row; number stays null here and onUpgrade fills it
     * for userinfos afterwards.
     */
    public void alterMultParamsToTable(SQLiteDatabase db, String tableName) {
    	db.execSQL("alter table " + tableName + " add " + "bfr float");
		db.execSQL("alter table " + tableName + " add " + "sfr float");
		db.execSQL("alter table " + tableName + " add " + "uvi float");
		db.execSQL("alter table " + tableName + " add " + "rom float");
		db.execSQL("alter table " + tableName + " add " + "bmr float");
		db.execSQL("alter table " + tableName + " add " + "bm float");
		db.execSQL("alter table " + tableName + " add " + "vwc float");
		db.execSQL("alter table " + tableName + " add " + "bodyage float");
		db.execSQL("alter table " + tableName + " add " + "pp float");
		// number 与email 为用户id标识，number为单个用户的一组数据的标识
		db.execSQL("alter table " + tableName + " add " + "number integer");
		// adc(阻抗)
		db.execSQL("alter table " + tableName + " add " + "adc float");
		
		//给个默认值0，因为android允许字段值为null
		db.execSQL("update " + tableName 
			+ " set bfr=0, sfr=0, ".concat("uvi=0, ").concat("rom=0, ") 
			+ "bmr=0, ".concat("bm=0, ").concat("vwc=0, ")
			+ "bodyage=0, ".concat("pp=0, ").concat("adc=0"));
    }
    
    /** 创建用户表(userinfos),userinfos:用户表名*/
	public static String CreateUserInfosDB = "create table if not exists "
			+ userInfosTableName
			+ " (id integer primary key autoincrement,"
			+ "name varchar(20),photo BLOB,"
			+ "role integer default 0,"
			+ "sex integer,"
			+ "birthday varchar(20)," + "height varchar(20),"
			+ "weight varchar(20)," + "dataChartName varchar(20),"
			+ "email varchar(20)," + "syncflag integer,"
			+ "mubiao integer," + "weidanwei integer," + "tdanwei integer,"
			+ "bfr float," + "sfr float," + "uvi float," 
			+ "rom float,"+ "bmr float," + "bm float," + "vwc float,"
			+"bodyage float," + "pp float," + "number integer,"
			+ "adc float, date varchar(20), time varchare(20));";


    /** 创建闹钟表(alarms),alarms:闹钟表名*/
	public static String CreatAlarmTable = "CREATE TABLE if not exists alarms ("
			+ "_id INTEGER PRIMARY KEY," + "hour INTEGER, "
			+ "minutes INTEGER, " + "daysofweek INTEGER, "
			+ "alarmtime INTEGER, " + "enabled INTEGER, "
			+ "vibrate INTEGER, " + "message TEXT, "
			+ "alert TEXT,"+"username varchar(20),"+"emailaddress varchar(20),"+"mubiao float,"
			+ "alarmid INTEGER);"; 
	
	public static final String SQL_DEVICE_TABLE = "CREATE TABLE if not exists device_info ("
			+ "id INTEGER PRIMARY KEY, deviceAddress varchar(20), deviceName varchar(20), customName varchar(20), " +
			"deviceType INTEGER, emailAddress varchar(20), deleteFlag INTEGER, uploadFlag INTEGER);";

	/**
	 * 检查是否含有某字段
	 */
	public static boolean checkColumnExist(SQLiteDatabase db,
			String tableName, String columnName) {
		// Any failure, such as a table that does not exist, is swallowed and leaves the result
		// false.
		boolean result = false;
		Cursor cursor = null;

		try {

			// LIMIT 0 returns no rows, but the cursor still lists the table's column names, and
			// getColumnIndex returns -1 when the name is not among them.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null) {
				if (cursor.getColumnIndex(columnName) != -1)
					result = true;		
			}
		} catch (Exception e) {
		}finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return result;
	}

}
