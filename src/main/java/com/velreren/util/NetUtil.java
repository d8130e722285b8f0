/*
 * Reports network state in two ways: whether the platform connectivity service has a connected
 * active network, and a network type number that JNI supplies.
 */
package com.velreren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the answer is false.
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        return JNI.device_getApnType();
    }
}
