/*
 * Checks the users database helper on a fresh install and when it opens files left at versions 1
 * and 6. makeOldDatabase writes users.db directly with an older schema, three users and one alarm,
 * and sets the version. openCurrent then lets the helper create or upgrade the file. The tests
 * read the schema and rows back with raw queries and with the DAO.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * The closing parenthesis is left off so that each test can append the later columns and then
     * close the statement.
     */
    private static final String OLD_USERS = "create table userinfos (id integer primary key autoincrement, name varchar(20),"
            + " photo BLOB, sex integer, birthday varchar(20), height varchar(20), weight varchar(20),"
            + " dataChartName varchar(20), email varchar(20), syncflag integer, mubiao integer, weidanwei integer, tdanwei integer";
    /**
     * Starts with a comma so it can be spliced straight after OLD_USERS.
     */
    private static final String MEASUREMENT_COLUMNS = ", bfr float, sfr float, uvi float, rom float, bmr float, bm float,"
            + " vwc float, bodyage float, pp float, number integer, adc float";
    private final Application app = RuntimeEnvironment.getApplication();

    private SQLiteDatabase openCurrent() {
        // getWritableDatabase makes SQLiteOpenHelper run onCreate on a new file, or onUpgrade when
        // the stored version is lower than the helper's.
        return new UserInfosSQLiteOpenHelper(app).getWritableDatabase();
    }

    /** Makes users.db as an older version left it: Ann and Bob under one email, Cy under another. */
    private void makeOldDatabase(int version, String usersTable, String alarmsTable) {
        // The file is opened at the same path the helper uses, and its version is set before
        // closing, so the helper sees an old database; the file must be closed before openCurrent
        // reopens it.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("users.db"), null);
        db.execSQL(usersTable);
        db.execSQL(alarmsTable);
        // Inserted in this order, the rows get ids 1, 2 and 3, so the two rows that share an email
        // are not next to each other.
        db.execSQL("insert into userinfos (name, sex, email) values ('Ann', 2, 'a@x.com'), ('Cy', 1, 'c@x.com'), ('Bob', 1, 'a@x.com')");
        db.execSQL("insert into alarms (hour, minutes, daysofweek) values (7, 30, 31)");
        db.setVersion(version);
        db.close();
    }

    private static String columns(SQLiteDatabase db, String table) {
        // limit 0 returns no rows but still gives the table's column names in declaration order,
        // which the endsWith checks rely on.
        Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
        String names = String.join(",", c.getColumnNames());
        c.close();
        return names;
    }

    @Test
    public void freshInstallIsAtVersion7WithAllTables() {
        SQLiteDatabase db = openCurrent();
        assertEquals(7, db.getVersion());
        assertTrue(columns(db, "userinfos").endsWith("number,adc,date,time"));
        assertTrue(columns(db, "userinfos").contains("role"));
        assertTrue(columns(db, "alarms").endsWith("alarmid"));
        assertTrue(columns(db, "device_info").contains("deviceAddress"));
    }

    @Test
    public void version1UpgradeKeepsRowsAndNumbersThemPerEmail() {
        makeOldDatabase(1, OLD_USERS + ")", "create table alarms (_id INTEGER PRIMARY KEY, hour INTEGER, minutes INTEGER,"
                + " daysofweek INTEGER, alarmtime INTEGER, enabled INTEGER, vibrate INTEGER, message TEXT, alert TEXT,"
                + " username varchar(20), emailaddress varchar(20), mubiao float)");
        SQLiteDatabase db = openCurrent();
        assertEquals(7, db.getVersion());
        Cursor c = db.rawQuery("select name, number, role, bfr, pp, adc from userinfos order by id", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getString(0)).append(c.getInt(1)).append(c.getInt(2))
                    .append(c.getFloat(3)).append(c.getFloat(4)).append(c.getFloat(5)).append(' ');
        }
        c.close();
        // Numbers restart at 1 for each email and follow id order, so the third row is number 2 of
        // its email.
        assertEquals("Ann100.00.00.0 Cy100.00.00.0 Bob200.00.00.0 ", rows.toString());
        assertTrue(columns(db, "userinfos").contains("adc,date,time"));
        Cursor alarm = db.rawQuery("select alarmid, daysofweek, hour from alarms", null);
        assertTrue(alarm.moveToFirst());
        assertEquals(0, alarm.getInt(0));
        // The upgrade adds alarmid as 0 and rewrites daysofweek from 31 to 127, while other values
        // such as the hour are kept.
        assertEquals(127, alarm.getInt(1));
        assertEquals(7, alarm.getInt(2));
        alarm.close();
        // The users read back from an upgraded database, in number order.
        List<UserInfo> users = new UserInfosSQLiteDAO().getUserList("a@x.com");
        assertEquals("Ann", users.get(0).getName());
        assertEquals("Bob", users.get(1).getName());
        assertEquals(2, users.get(1).getNumber());
    }

    @Test
    public void version6UpgradeOnlyAddsTheRole() {
        makeOldDatabase(6, OLD_USERS + MEASUREMENT_COLUMNS + ", date varchar(20), time varchar(20))",
                UserInfosSQLiteOpenHelper.CreatAlarmTable);
        SQLiteDatabase db = openCurrent();
        assertEquals(7, db.getVersion());
        // sum(number is null) counts rows whose number is null; all 3 are, so this upgrade assigns
        // no numbers, and role sums to 0.
        Cursor c = db.rawQuery("select count(*), sum(role), sum(number is null) from userinfos", null);
        c.moveToFirst();
        assertEquals(3, c.getInt(0));
        assertEquals(0, c.getInt(1));
        assertEquals(3, c.getInt(2));
        c.close();
        Cursor alarm = db.rawQuery("select daysofweek from alarms", null);
        alarm.moveToFirst();
        // Coming from version 6, the alarms table is left as it was.
        assertEquals(31, alarm.getInt(0));
        alarm.close();
    }
}
