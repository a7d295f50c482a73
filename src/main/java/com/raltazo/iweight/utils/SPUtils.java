/*
 * Reads, writes and removes entries of one private SharedPreferences file, choosing the typed
 * accessor from the runtime class of the value or default. Each call reopens the file through sp,
 * so callers can pass any Context and this class keeps no state of its own.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences统一管理类，值的类型由默认值或所存的值决定
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including Double and null, is stored as its String.valueOf text, so
            // a null value becomes the string "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after a put already sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Only a String or null default should reach this line, because any other class fails the
        // cast; if the stored value's type differs from the default's, SharedPreferences throws
        // ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
