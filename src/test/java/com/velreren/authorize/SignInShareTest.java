/*
 * Drives sign-in, exit and WeChat sharing through the JNI entry points on an app started by
 * AppTest, then checks state flags, Lua callbacks, dialogs and started intents. Timing depends on
 * LuaConsole.idle advancing the main looper. The share test installs the target package through
 * the shadow package manager to move from the not-installed path to the installed one.
 */
package com.velreren.authorize;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.velreren.demo.AppTest;
import com.velreren.demo.LuaConsole;
import com.velreren.util.JNI;
import com.velreren.util.WeChat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInShareTest extends AppTest {

    @Test
    public void loginBeforeInitWaitsThenRuns() throws Exception {
        // Right after start, authorization is still initialising, so showing the login fails and a
        // login request of type 2 is only queued.
        assertTrue(JNI.app_isAuthorizeIniting());
        assertFalse(JNI.app_showLogin());
        JNI.app_authorizeLoginWithType(2);
        assertTrue(JNI.app_isWaitAuthorizeLogin());
        // Each 0.6-second idle moves one stage: first initialisation finishes and the queued login
        // starts, then the login completes.
        LuaConsole.idle(0.6);
        assertTrue(JNI.app_isAuthorizeInitSuccess() && JNI.app_isAuthorizeLogining());
        LuaConsole.idle(0.6);
        assertFalse(JNI.app_isWaitAuthorizeLogin() || JNI.app_isAuthorizeLogining());
        assertTrue(JNI.app_isAuthorizeLoginSuccess());
        String nickname = JNI.app_getChannelNickname();
        // Lua receives exactly two calls, in this order: the init callback, then the login
        // callback carrying the channel nickname.
        assertEquals(Arrays.asList("Event_callBack(authorize.init|0|1,2)", "Event_callBack(authorize.login|0|" + nickname + ")"),
                LuaConsole.luaCalls());
        assertFalse(JNI.customized_openGameCenter());
    }

    @Test
    public void exitAskedWithDialog() {
        assertTrue(JNI.app_showExit());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        // The activity stays open until the positive button is pressed and the posted work has
        // run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesNeedTheAppAndTheImage() throws Exception {
        File image = File.createTempFile("shot", ".png");
        // The image exists, but sharing fails while the target package is not installed.
        assertFalse(JNI.share_image2WX(image.getPath(), WeChat.TYPE_TIMELINE));
        assertFalse(JNI.apk_checkInstall("weixin"));
        PackageInfo info = new PackageInfo();
        info.packageName = WeChat.PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(JNI.apk_checkInstall("weixin"));

        // With the package installed, a missing image still fails and starts no activity.
        assertFalse(JNI.share_image2WX(image.getPath() + ".missing", WeChat.TYPE_TIMELINE));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(JNI.share_image2WX(image.getPath(), WeChat.TYPE_TIMELINE));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", intent.getComponent().getClassName());
        // The image travels as a content URI under the ShareProvider authority, backed by a copy
        // in cache/share.
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lanneRia.share", stream.getAuthority());
        assertTrue(new File(activity.getCacheDir(), "share/" + image.getName()).isFile());
        assertTrue(JNI.share_text2WX("come", WeChat.TYPE_FRIENDS));
        assertEquals("come", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
