/*
 * Exercises the JNI bridge's device, app, config, web view and event calls against Robolectric
 * shadows. Each test changes a shadowed service (SIM operator, active network, permissions,
 * installed packages, external storage), calls the static JNI method and checks its return value
 * or what it left behind. That can be an Intent started, a view in the content frame or window
 * manager, a toast, or a line in LuaConsole. Work the bridge posts to the main looper is only
 * checked after idling that looper. EventBus posts reach Lua as Event_callBack or Pay_callBack
 * lines until JNI.onDestroy.
 */
package com.velreren.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanneRia.R;
import com.velreren.demo.AppTest;
import com.velreren.demo.LuaConsole;
import com.velreren.demo.MyApplication;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JNITest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when the newest content child is not a WebView, which is how removal is
     * detected.
     */
    private WebView webView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof WebView ? (WebView) last : null;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void startSetsLaunchTimeAndEventsReachLua() {
        assertTrue(MyApplication.LAUNCHTIME > 0);
        assertTrue(JNI.app_getLaunchDuration() >= 0);
        // enterScene is reported as an app.enterScene event carrying the scene name.
        JNI.getInstance().enterScene("lobby");
        EventBus.getDefault().post(new EventItem("device.test", 3, "done"));
        EventBus.getDefault().post(new EventPay(0, "ok", 7, 2, 600, 1, "N1", "gold", "desc", "paid"));
        assertEquals(Arrays.asList("Event_callBack(app.enterScene|0|lobby)", "Event_callBack(device.test|3|done)",
                "Pay_callBack(0|ok|7|2|600|1|N1|gold|desc|paid)"), LuaConsole.luaCalls());

        // After onDestroy, posted events no longer reach Lua, so the list stays empty.
        JNI.onDestroy(activity);
        EventBus.getDefault().post(new EventItem("device.test", 0, ""));
        assertEquals(Collections.emptyList(), LuaConsole.luaCalls());
    }

    @Test
    public void configKeyOrDefault() {
        // The stored value comes back for a known key and the supplied default for an unknown one.
        assertEquals("400-000-0000", JNI.config_getStringForKey("service_call", "none"));
        assertEquals("none", JNI.config_getStringForKey("missing", "none"));
        assertEquals(1, JNI.device_getChannelId());
    }

    @Test
    public void checkInstallAndRate() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.market";
        // Registers a fake installed package so apk_checkInstall and the rating intent can target
        // it.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(JNI.apk_checkInstall("com.example.market"));
        assertFalse(JNI.apk_checkInstall("com.example.absent"));

        assertTrue(JNI.rateToMarketApp("market://details?id=com.lanneRia", "com.example.market"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The rating intent is aimed at the given market package; an uninstalled one makes the
        // call return false.
        assertEquals("com.example.market", intent.getPackage());
        assertFalse(JNI.rateToMarketApp("market://details?id=com.lanneRia", "com.example.absent"));
    }

    @Test
    public void webViewAtRectUpdatedAndRemoved() {
        // With no URL shown yet, the no-argument show has nothing to reopen; an empty URL is
        // refused too.
        assertFalse(JNI.webView_show());
        assertFalse(JNI.webView_show("", 0, 0, 1, 1));
        // Position and size are fractions of the screen: on a 1080-pixel-wide screen, x 0.25 gives
        // a left margin of 270 and width 0.5 gives 540.
        assertTrue(JNI.webView_show("https://example.com/a", 0.25f, 0.5f, 0.5f, 0.25f));
        // The view is added from a posted task, so the main looper must run before it can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView().getLayoutParams();
        assertEquals(Arrays.asList(w / 4, h / 2, w / 2, h / 4),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

        assertTrue(JNI.webView_updateUrl("https://example.com/b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/b", shadowOf(webView()).getLastLoadedUrl());

        JNI.webView_remove();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(webView());
        // After removal, the no-argument show reopens the last URL, which is now /b, not /a.
        assertTrue(JNI.webView_show());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/b", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void deviceInfo() {
        assertEquals("1.0", JNI.device_getVersion());
        assertEquals(1, JNI.device_getVersionCode());
        assertEquals("860000000000001", JNI.device_getIMEI());
        // Device info is pipe-separated, with the model first and the screen size as "WxH" third.
        String[] info = JNI.device_getDeviceInfo().split("\\|");
        assertEquals(android.os.Build.MODEL, info[0]);
        assertTrue(info[2].matches("\\d+x\\d+"));
        String path = JNI.device_getUserDataSavePath();
        // The save path ends in a separator and already exists as a directory.
        assertTrue(path.endsWith(File.separator) && new File(path).isDirectory());
        assertEquals("lanneRia", JNI.app_getAppName());
        assertEquals("com.lanneRia", JNI.app_getPackageName());
    }

    @Test
    public void operatorMapping() {
        // Each SIM operator string is paired with the operator code expected for it, and is used
        // as the assertion message: empty gives 0, and anything outside the listed prefixes, such
        // as 310260, gives 4.
        String[] sims = {"", "46000", "46007", "46001", "46009", "46003", "46011", "310260"};
        int[] operators = {0, 1, 1, 2, 2, 3, 3, 4};
        for (int i = 0; i < sims.length; i++) {
            shadowOf(telephony()).setSimOperator(sims[i]);
            assertEquals(sims[i], operators[i], JNI.device_getOperator());
        }
    }

    @Test
    public void networkTypes() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(JNI.app_isNetworkConnected());
        // While connected, the network type equals the APN type; with no active network it becomes
        // NETWORK_NOTHING.
        assertEquals(JNI.device_getApnType(), JNI.app_getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(JNI.app_isNetworkConnected());
        assertEquals(JNI.NETWORK_NOTHING, JNI.app_getNetworkType());
    }

    @Test
    public void vibrateOrientationToastDip() {
        JNI.device_vibrate(200);
        assertEquals(200, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        // Orientation code 2 requests portrait.
        JNI.device_setOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        JNI.device_toast("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        float density = activity.getResources().getDisplayMetrics().density;
        // dip2px rounds by adding 0.5 before truncating: at density 1.5, 10 dip gives (int) 15.5 =
        // 15.
        assertEquals((int) (10 * density + 0.5f), JNI.native_dip2px(10));
    }

    @Test
    public void callServiceDialsAndShowsFloatView() {
        // An empty number falls back to the configured service_call value, and the dashes are
        // dropped in the dial URI.
        assertTrue(JNI.device_callService(1001, ""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The float view is the newest view in the window manager and shows the uid and the app
        // version.
        View floatView = wm.getViews().get(wm.getViews().size() - 1);
        assertEquals("1001", ((TextView) floatView.findViewById(R.id.uid)).getText().toString());
        assertEquals("1.0", ((TextView) floatView.findViewById(R.id.version)).getText().toString());

        // Pausing and resuming the activity clears its callout flag and takes the float view away.
        controller.pause().resume();
        assertFalse(activity.callout);
        assertFalse(wm.getViews().contains(floatView));
    }

    @Test
    public void callServiceWithoutOperatorOrPermission() {
        shadowOf(telephony()).setSimOperator("");
        // With no SIM operator the call fails before any permission request.
        assertFalse(JNI.device_callService(1001, "400-1"));
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony()).setSimOperator("46001");
        // With READ_PHONE_STATE denied it fails, asks for the permission with request code 102 and
        // starts no dial intent.
        assertFalse(JNI.device_callService(1001, "400-1"));
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deviceIds() {
        String udid = JNI.device_getUDID();
        assertNotEquals("null", udid);
        // The UDID is stored in an INSTALLATION file under the save path, so a second call returns
        // the same value.
        assertTrue(new File(Util.getSavePath(activity), "INSTALLATION").exists());
        assertEquals(udid, JNI.device_getUDID());
        assertEquals(UUID.getUDID(activity), JNI.device_getOldUUID());
        assertFalse(OldUUID.getUUID(activity).isEmpty());
        // With external storage unmounted, the installation UUID still comes back, prefixed
        // "install-".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(OldUUID.getInstallationUUID(activity).startsWith("install-"));
    }

    @Test
    public void clipboardAndKeyValueStore() {
        assertTrue(JNI.device_copyString("room 42"));
        assertEquals("room 42", JNI.device_getPasteString());
        // The package-info store answers the default until a key is set.
        assertEquals("none", JNI.device_getPackageInfoStringForKey("room", "none"));
        assertTrue(JNI.device_setPackageInfoStringForKey("room", "42"));
        assertEquals("42", JNI.device_getPackageInfoStringForKey("room", "none"));
    }
}
