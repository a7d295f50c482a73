/*
 * Loads sample data from /sample/ on the test classpath into the app's stores. seed splits
 * users.sql into statements, runs them through the app's own SQLite open helper so the schema
 * exists first, then copies each property of prefs.properties into the shared preferences.
 * measurement builds a FatData from measurement.properties for screens that take one in an intent.
 */
package com.raltazo.iweight;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.utils.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The sample data in src/test/resources/sample: users.db rows, preferences and a measurement.
 */
public final class SampleData {
    /**
     * The account under which tests read the sample users back.
     */
    public static final String EMAIL = "anna@example.com";

    /** Stores the sample users and preferences, as the app holds them after a login. */
    public static void seed(Context context) throws IOException {
        SQLiteDatabase db = new UserInfosSQLiteOpenHelper(context).getWritableDatabase();
        // Statements end at ';' followed by optional whitespace, so the SQL file must not hold
        // semicolons inside its values.
        for (String sql : new String(open("users.sql").readAllBytes(), StandardCharsets.UTF_8).split(";\\s*")) {
            // The piece after the final semicolon is empty and is skipped.
            if (!sql.isBlank()) {
                db.execSQL(sql);
            }
        }
        db.close();
        Properties prefs = load("prefs.properties");
        for (String key : prefs.stringPropertyNames()) {
            // Every preference is stored as a string value.
            SPUtils.put(context, key, prefs.getProperty(key));
        }
    }

    public static FatData measurement() throws IOException {
        Properties p = load("measurement.properties");
        // Arguments follow the constructor order, with bodyAge tenth and pp last; bodyAge is
        // parsed as a float and truncated, so "28.9" would give 28.
        return new FatData(f(p, "weight"), f(p, "bmi"), f(p, "bfr"), f(p, "sfr"), f(p, "uvi"), f(p, "rom"),
                f(p, "bmr"), f(p, "bm"), f(p, "vwc"), (int) f(p, "bodyAge"), f(p, "pp"));
    }

    private static float f(Properties p, String key) {
        // A missing key gives null, and Float.parseFloat(null) throws NullPointerException.
        return Float.parseFloat(p.getProperty(key));
    }

    private static Properties load(String name) throws IOException {
        Properties p = new Properties();
        p.load(open(name));
        return p;
    }

    private static InputStream open(String name) {
        // The leading slash resolves from the classpath root; a missing file gives null, and the
        // later read throws.
        return SampleData.class.getResourceAsStream("/sample/" + name);
    }
}
