/*
 * Runs once per process before any activity: it keeps the instance, records the launch time, and
 * starts Umeng analytics with the app key and channel read from config (default "") and then push.
 */
package com.velreren.demo;

import android.app.Application;

import com.umeng.analytics.UMGameAgent;
import com.velreren.util.Util;
import com.velreren.util.umeng.UmengPush;

public class MyApplication extends Application {

    /**
     * Wall-clock milliseconds at process start; stays 0 until onCreate runs.
     */
    public static long LAUNCHTIME = 0;
    private static MyApplication instance = null;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LAUNCHTIME = System.currentTimeMillis();
        UMGameAgent.init(this, Util.getConfigStringForKey(this, "umeng_appkey", ""),
                Util.getConfigStringForKey(this, "umeng_channel", ""));
        UmengPush.init(this);
    }
}
