/*
 * Runs the app under Robolectric and lets a text script, or a test, call JNI methods by name.
 * start prepares a phone with a SIM, a device ID and the phone permission, then builds the
 * activity. run reads the script line by line, handles the built-in commands idle, tap, install
 * and result, and sends every other line to call. After each line it prints started activities,
 * any newly shown dialog, and fresh Umeng and Lua log lines. The seen map holds per-tag log
 * offsets, so start must reset it between tests.
 */
package com.velreren.demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.velreren.util.JNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs the app under Robolectric and plays a script of Lua calls (README).
 * Run: mvn -B -q test -Dtest=LuaConsole -Dscript=examples/lua-calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class LuaConsole {

    /**
     * Matches either a double-quoted run or a non-space token: share_text2WX "hi there" 0 gives
     * share_text2WX, hi there and 0. Quotes cannot be escaped.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    /**
     * Sentinel returned for void methods, so run can tell them apart from a method that returned
     * null.
     */
    private static final Object VOID = new Object();
    /**
     * Maps each log tag to the number of entries that logged has already returned.
     */
    private static final Map<String, Integer> seen = new HashMap<>();

    /** Starts the app on a phone with a SIM card that has granted the phone permission. */
    public static ActivityController<AppActivity> start() {
        seen.clear();
        // Alarms fire as the looper clock advances, so idle can trigger scheduled work.
        ShadowAlarmManager.setAutoSchedule(true);
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** What was logged under the tag since the last call for that tag. */
    public static List<String> logged(String tag) {
        // Idling first lets posted work write its logs before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : logs.subList(seen.getOrDefault(tag, 0), logs.size())) {
            lines.add(item.msg);
        }
        // Storing the full size marks every current line as read, so a second call with nothing
        // new returns an empty list.
        seen.put(tag, logs.size());
        return lines;
    }

    public static List<String> luaCalls() {
        return logged("Lua");
    }

    public static void idle(double seconds) throws InterruptedException {
        // Virtual time moves in 100 ms steps, rounded up: idle(0.6) takes 6 steps and idle(0.65)
        // takes 7. The 10 ms real sleep gives background threads a chance to post back between
        // steps.
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void result(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next queued start-for-result request off the shadow's queue.
        ShadowActivity.IntentForResult last = shadow.getNextStartedActivityForResult();
        if (last == null) {
            throw new IllegalStateException("no activity was started for a result");
        }
        // Replying RESULT_OK with the file URI as data mimics a picker that returned that file.
        shadow.receiveResult(last.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    public static Object call(String name, List<String> args) throws Exception {
        // The first method with a matching name and argument count wins; overloads that differ
        // only in parameter types are not told apart.
        for (Method method : JNI.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(types[i], args.get(i));
                }
                try {
                    // Static methods are invoked without a receiver; instance methods use
                    // JNI.getInstance().
                    Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : JNI.getInstance(), values);
                    return method.getReturnType() == void.class ? VOID : result;
                } catch (InvocationTargetException e) {
                    // Unwrapping makes the script print the method's own exception rather than the
                    // reflection wrapper.
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException("JNI has no " + name + " with " + args.size() + " arguments");
    }

    /**
     * Only int, float and boolean are converted. A boolean is true only for "true" in any letter
     * case, and every other parameter type receives the raw string.
     */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        return value;
    }

    @Test
    public void run() throws Exception {
        AppActivity activity = start().get();
        Dialog shownDialog = null;
        // -Dscript chooses the file, with its path taken relative to the working directory.
        String script = System.getProperty("script", "examples/lua-calls.txt");
        for (String line : Files.readAllLines(new File(script).toPath())) {
            List<String> words = new ArrayList<>();
            Matcher m = WORD.matcher(line.trim());
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            // Blank lines, and lines whose first word starts with #, are skipped.
            if (words.isEmpty() || words.get(0).startsWith("#")) {
                continue;
            }
            String name = words.get(0);
            List<String> args = words.subList(1, words.size());
            System.out.println("> " + line.trim());
            try {
                if (name.equals("idle")) {
                    idle(Double.parseDouble(args.get(0)));
                } else if (name.equals("tap")) {
                    // tap clicks the last child of the content view, which is the view added most
                    // recently, such as a WebView shown by Webview.
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    content.getChildAt(content.getChildCount() - 1).performClick();
                } else if (name.equals("install")) {
                    PackageInfo info = new PackageInfo();
                    info.packageName = args.get(0);
                    shadowOf(activity.getPackageManager()).installPackage(info);
                } else if (name.equals("result")) {
                    result(activity, new File(args.get(0)));
                } else {
                    Object result = call(name, args);
                    System.out.println(result == VOID ? "  done" : "  = " + result);
                }
            } catch (Exception e) {
                // A failing line prints its exception, and the script continues with the next
                // line.
                System.out.println("  ! " + e);
            }
            // Drains every activity this line started, so the next line begins with an empty
            // queue.
            for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("  Started: " + started);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is printed once, on the line that first shows it; non-alert dialogs are
            // tracked but not printed.
            if (dialog != shownDialog && dialog instanceof AlertDialog) {
                System.out.println("  Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
            }
            shownDialog = dialog;
            for (String tag : new String[]{"Umeng", "Lua"}) {
                for (String logLine : logged(tag)) {
                    System.out.println("  " + tag + ": " + logLine);
                }
            }
        }
    }
}
