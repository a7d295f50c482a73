/*
 * Keeps the application context in a static field when the process starts, so classes with no
 * Context of their own, such as the SQLite DAO, can reach it.
 */
package com.raltazo.iweight;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，向没有Context的类(如UserInfosSQLiteDAO)提供应用上下文
 */
public class IWeightApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
