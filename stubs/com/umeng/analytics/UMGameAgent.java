package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for Umeng's game analytics SDK, which is not served: no server is reached. Each event
 * is logged under the tag "Umeng" with the app key, the channel and its values, as the SDK would
 * send it; events before init are dropped.
 */
public class UMGameAgent {

    private static String appKey = null;
    private static String channel = null;

    public static void init(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
    }

    public static void onEvent(String event, Object... values) {
        if (appKey != null) {
            Log.i("Umeng", appKey + "/" + channel + " " + event + " " + Arrays.toString(values));
        }
    }
}
