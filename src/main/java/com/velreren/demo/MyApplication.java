package com.velreren.demo;

import android.app.Application;

public class MyApplication extends Application {

    public static long LAUNCHTIME = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        LAUNCHTIME = System.currentTimeMillis();
    }
}
