/*
 * Reads and writes user rows in the userinfos table through an open helper built on the
 * application context. Every read goes through one private query method. It maps each cursor row
 * to a UserInfo, recomputes age from the stored birthday, and decodes the photo blob only when
 * asked. Inserts and updates share one ContentValues builder. Users are grouped by email and
 * ordered by number, and updateUsersNumber closes the gap in numbering left by a removed user.
 */
package com.raltazo.iweight.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltazo.iweight.IWeightApplication;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.entity.UserInfo;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * userinfos表的用户读写
 */
public class UserInfosSQLiteDAO {
    private static final String TABLE = UserInfosSQLiteOpenHelper.userInfosTableName;
    private final UserInfosSQLiteOpenHelper helper;

    /**
     * IWeightApplication.onCreate must have run first, because the helper takes its context from
     * there.
     */
    public UserInfosSQLiteDAO() {
        helper = new UserInfosSQLiteOpenHelper(IWeightApplication.getContext());
    }

    /**
     * @param withPhoto 是否读取头像
     */
    public UserInfo queryCurrentUser(String name, String email, boolean withPhoto) {
        // When several rows share the name and email, the lowest number wins; when none match, the
        // result is null.
        List<UserInfo> list = query("name=? and email=?", new String[]{name, email}, withPhoto);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<UserInfo> getUserList(String email) {
        return query("email=?", new String[]{email}, true);
    }

    private List<UserInfo> query(String selection, String[] args, boolean withPhoto) {
        List<UserInfo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null column list selects every column, and ordering by number keeps every returned
        // list in number order.
        Cursor c = db.query(TABLE, null, selection, args, null, null, "number");
        while (c.moveToNext()) {
            UserInfo u = new UserInfo();
            u.setId(c.getInt(c.getColumnIndex("id")));
            u.setName(c.getString(c.getColumnIndex("name")));
            u.setSex(c.getInt(c.getColumnIndex("sex")));
            u.setBirthday(c.getString(c.getColumnIndex("birthday")));
            // Age is not stored; it is recomputed from the birthday on every query.
            u.setAge(getAge(u.getBirthday()));
            u.setHeight(c.getFloat(c.getColumnIndex("height")));
            u.setWeight(c.getFloat(c.getColumnIndex("weight")));
            u.setEmail(c.getString(c.getColumnIndex("email")));
            u.setMubiao(c.getFloat(c.getColumnIndex("mubiao")));
            u.setWeidanwei(c.getInt(c.getColumnIndex("weidanwei")));
            u.setTdanwei(c.getInt(c.getColumnIndex("tdanwei")));
            u.setNumber(c.getInt(c.getColumnIndex("number")));
            u.setRole(c.getInt(c.getColumnIndex("role")));
            // The blob is always read; withPhoto only decides whether it is decoded into a Bitmap.
            byte[] photo = c.getBlob(c.getColumnIndex("photo"));
            if (withPhoto && photo != null) {
                u.setPhoto(BitmapFactory.decodeByteArray(photo, 0, photo.length));
            }
            list.add(u);
        }
        c.close();
        return list;
    }

    /**
     * 出生日期(yyyy-MM-dd)到今天的周岁
     */
    private static float getAge(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // When today's day of the year is still before the birthday's, the year difference is
        // lowered by one, giving full years lived.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public void updateUserInfo(UserInfo userInfo) {
        // Matches by id; toValues writes no email, number or weight, so an update leaves those
        // columns as they are.
        helper.getWritableDatabase().update(TABLE, toValues(userInfo), "id=?", new String[]{"" + userInfo.getId()});
    }

    public void addUserInfo(UserInfo userInfo) {
        ContentValues cv = toValues(userInfo);
        // Email and number are written only here, because toValues leaves them out.
        cv.put("email", userInfo.getEmail());
        cv.put("number", userInfo.getNumber());
        helper.getWritableDatabase().insert(TABLE, null, cv);
    }

    private static ContentValues toValues(UserInfo userInfo) {
        ContentValues cv = new ContentValues();
        cv.put("name", userInfo.getName());
        // A null photo leaves the column out, so an update keeps the stored image.
        if (userInfo.getPhoto() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument of 100.
            userInfo.getPhoto().compress(Bitmap.CompressFormat.PNG, 100, out);
            cv.put("photo", out.toByteArray());
        }
        cv.put("sex", userInfo.getSex());
        cv.put("birthday", userInfo.getBirthday());
        cv.put("height", userInfo.getHeight());
        // getTarget and getWeiUnit read the same values as getMubiao and getWeidanwei, which query
        // fills.
        cv.put("mubiao", userInfo.getTarget());
        cv.put("weidanwei", userInfo.getWeiUnit());
        cv.put("tdanwei", userInfo.getTdanwei());
        cv.put("role", userInfo.getRole());
        return cv;
    }

    public void deleteUser(UserInfo userInfo) {
        helper.getWritableDatabase().delete(TABLE, "id=?", new String[]{"" + userInfo.getId()});
    }

    /**
     * 删除编号为number的用户后，该账号下编号更大的用户依次减一
     */
    public void updateUsersNumber(String email, int number) {
        // Example: after number 2 is removed from users numbered 1, 2, 3 and 4 under one email,
        // the remaining 1, 3 and 4 become 1, 2 and 3.
        helper.getWritableDatabase().execSQL("update " + TABLE + " set number=number-1 where email=? and number>?",
                new Object[]{email, number});
    }
}
