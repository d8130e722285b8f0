/*
 * Wraps the channel sign-in SDK as one instance created by init, whose constructor starts SDK init
 * at once; getInstance returns null until then. The init callback stores the flags and login type
 * list, posts authorize.init, and replays a login that was asked for before init succeeded. Login
 * results store the nickname and head URL and post authorize.login. The status getters read the
 * same fields that the two callbacks write. The other methods forward player info and open
 * requests to the SDK, or finish the activity.
 */
package com.velreren.authorize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.channel.sdk.SignInService;
import com.velreren.util.EventItem;
import com.velreren.util.UUID;
import com.ypy.eventbus.EventBus;

/**
 * A login asked for before init succeeded waits for it; Lua hears authorize.init and authorize.login.
 */
public class Authorize {

    public static final int MUTE_OFF = 0;

    private static Authorize instance = null;

    private final SignInService sdk = new SignInService();
    private final Activity activity;
    /**
     * Comma-separated login types from a successful init, or "" otherwise; showLogin parses its
     * first entry as an int.
     */
    private String typeList = "";
    private boolean initing = false;
    private boolean initSuccess = false;
    private boolean logining = false;
    private boolean loginSuccess = false;
    /**
     * A value of -1 means no login is waiting; any value of 0 or more is a login type that is held
     * until init succeeds.
     */
    private int waitLoginType = -1;
    private String nickname = "";
    private String headUrl = "";

    public static Authorize getInstance() {
        return instance;
    }

    public static void init(Activity activity) {
        instance = new Authorize(activity);
    }

    private Authorize(Activity activity) {
        this.activity = activity;
        initing = true;
        sdk.init(activity, new SignInService.Callback() {
            @Override
            public void onResult(boolean ok, String result) {
                initing = false;
                initSuccess = ok;
                // On failure the SDK's result string reaches Lua only through the event, and the
                // type list is reset to "".
                typeList = ok ? result : "";
                post("authorize.init", ok, result);
                // The wait is replayed only when init succeeds; after a failed init waitLoginType
                // stays set, so isWaitAuthorizeLogin keeps returning true.
                if (ok && waitLoginType >= 0) {
                    int type = waitLoginType;
                    // The wait is cleared before the replay, so isWaitAuthorizeLogin is already
                    // false while that login runs.
                    waitLoginType = -1;
                    authorizeLoginWithType(type);
                }
            }
        });
    }

    public void authorizeLoginWithType(int authorizeType) {
        if (!initSuccess) {
            // Only the latest request is kept, because a second call before init overwrites the
            // first type. A negative type is stored but never counts as waiting, so it is never
            // replayed.
            waitLoginType = authorizeType;
            return;
        }
        logining = true;
        sdk.login(authorizeType, new SignInService.Callback() {
            @Override
            public void onResult(boolean ok, String result) {
                logining = false;
                loginSuccess = ok;
                if (ok) {
                    // On success the result string is taken as the nickname, and the head URL is
                    // read from the SDK afterwards.
                    nickname = result;
                    headUrl = sdk.getHeadUrl();
                }
                post("authorize.login", ok, result);
            }
        });
    }

    private void post(String id, boolean ok, String msg) {
        // Success maps to code 0 and failure to code 1; msg is the SDK result string in both
        // cases.
        EventBus.getDefault().post(new EventItem(id, ok ? 0 : 1, msg));
    }

    public String getAuthorizeTypeList() {
        return typeList;
    }

    public boolean isAuthorizeIniting() {
        return initing;
    }

    public boolean isAuthorizeInitSuccess() {
        return initSuccess;
    }

    public boolean isAuthorizeLogining() {
        return logining;
    }

    public boolean isAuthorizeLoginSuccess() {
        return loginSuccess;
    }

    public boolean isWaitAuthorizeLogin() {
        return waitLoginType >= 0;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    // the channel has no game center to launch from
    public boolean isLaunchFromCenter() {
        return false;
    }

    public int getMuteStatus() {
        return MUTE_OFF;
    }

    public boolean exit() {
        activity.finish();
        // Always true, since the activity is asked to finish without any check.
        return true;
    }

    public boolean showExit() {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
        // Returns true once the dialog is shown, not when the player chooses. "No" only dismisses
        // the dialog.
        return true;
    }

    public boolean showLogin() {
        if (!initSuccess) {
            return false;
        }
        // Logs in with the first listed type; for example, a list of "3,5" gives type 3.
        authorizeLoginWithType(Integer.parseInt(typeList.split(",")[0]));
        return true;
    }

    public boolean authorizeDidEnterScene(int flag) {
        sdk.setPlayerInfo("scene", String.valueOf(flag));
        // The flag is sent as player info under "scene", and the result reports init success, not
        // anything from the SDK.
        return initSuccess;
    }

    public boolean openGameCenter() {
        return sdk.open("gameCenter");
    }

    public boolean openKyy(String cpId, String cpKey) {
        return sdk.open("kyy");
    }

    public void updatePlayerInfo(String key, String value) {
        sdk.setPlayerInfo(key, value);
    }

    public void updatePlayerMoreInfo(String key, String value, String extraData) {
        sdk.setPlayerInfo(key, value);
        // The extra data goes under the key with ".extra" appended; for example, "level" is stored
        // as "level.extra".
        sdk.setPlayerInfo(key + ".extra", extraData);
    }

    public void goToSocialCenter() {
        sdk.open("socialCenter");
    }

    // timeStr is the request's time; the device id does not depend on it
    public String getUUID(String timeStr) {
        return UUID.getUUID(activity);
    }
}
