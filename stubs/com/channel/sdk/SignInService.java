package com.channel.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the channel's sign-in service, which is not rebuilt: init finishes after a short
 * delay and offers guest accounts of types 1 and 2; a login signs in a guest of the requested
 * type. It keeps the player info it is told and offers no game center, kyy or social center.
 */
public class SignInService {

    public static final String TYPES = "1,2";

    public interface Callback {
        void onResult(boolean ok, String result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> playerInfo = new HashMap<>();
    private boolean inited = false;
    private String nickname = null;

    public void init(Activity activity, final Callback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inited = true;
                callback.onResult(true, TYPES);
            }
        }, 500);
    }

    public void login(final int type, final Callback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!inited || !("," + TYPES + ",").contains("," + type + ",")) {
                    callback.onResult(false, "login type " + type + " is not offered");
                    return;
                }
                nickname = "guest" + (1000 + new Random().nextInt(9000));
                callback.onResult(true, nickname);
            }
        }, 500);
    }

    public String getHeadUrl() {
        // a guest account has no head picture
        return nickname == null ? null : "";
    }

    public boolean open(String page) {
        return false;
    }

    public void setPlayerInfo(String key, String value) {
        playerInfo.put(key, value);
    }
}
