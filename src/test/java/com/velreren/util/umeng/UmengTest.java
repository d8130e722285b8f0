/*
 * Checks that analytics and push calls made through JNI reach the Umeng layer. Analytics values
 * show up in LuaConsole's "Umeng" log with money converted, and push alias and tag results come
 * back as push.* events. A delivered push carrying a "url" opens that page in a WebView. The
 * @Before method drains the start-up log so each test sees only its own lines.
 */
package com.velreren.util.umeng;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.message.PushAgent;
import com.velreren.demo.AppTest;
import com.velreren.demo.LuaConsole;
import com.velreren.util.JNI;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UmengTest extends AppTest {

    @Before
    public void skipStartLog() {
        LuaConsole.logged("Umeng");
    }

    @Test
    public void analyticsValuesReachTheSdk() {
        // Money arguments are divided by 100 in the log: 650 becomes 6.5 and 1200 becomes 12.0;
        // st_buy's 120 is logged as the float 120.0.
        JNI.st_pay(650, 3, 1, 1200, 2);
        JNI.st_buy(3, 2, 120);
        // setUserInfo adds no line to the Umeng log.
        JNI.st_setUserInfo("", 1, 20, "guest");
        JNI.st_onProfileSignIn("guest", "7");
        assertEquals(Arrays.asList("lanneRia/official pay [6.5, 3, 1, 12.0, 2]", "lanneRia/official buy [3, 2, 120.0]",
                "lanneRia/official onProfileSignIn [guest, 7]"), LuaConsole.logged("Umeng"));
    }

    @Test
    public void tokenAliasAndTagState() {
        // The push token is 32 characters long.
        assertEquals(32, JNI.device_getPushToken().length());
        JNI.device_setPushAlias("p7", "uid");
        JNI.device_deletePushAlias("gone", "uid");
        JNI.device_addPushTags("vip,new");
        // Tags are kept as a sorted set, so adding "vip" again still reports "new,vip".
        JNI.device_addPushTags("vip");
        // Deleting an alias or tag that doesn't exist reports code 1 with the missing name.
        JNI.device_deletePushTags("old");
        JNI.device_getPushTags();
        JNI.device_addPushWeightedTags("level:5,gold:2");
        // Weighted tags are keyed by name and sorted; deleting "gold" leaves only level:5.
        JNI.device_deletePushWeightedTags("gold");
        assertEquals(Arrays.asList("Event_callBack(push.setAlias|0|p7)", "Event_callBack(push.deleteAlias|1|no such alias: gone)",
                "Event_callBack(push.addTags|0|new,vip)", "Event_callBack(push.addTags|0|new,vip)",
                "Event_callBack(push.deleteTags|1|no such tag: old)", "Event_callBack(push.getTags|0|new,vip)",
                "Event_callBack(push.addWeightedTags|0|gold:2,level:5)", "Event_callBack(push.deleteWeightedTags|0|level:5)"),
                LuaConsole.luaCalls());
    }

    @Test
    public void pushMessageWithUrlOpensWebView() {
        PushAgent.getInstance(activity).deliver(Collections.singletonMap("url", "https://example.com/event"));
        // The WebView is added from a posted task, so the main looper is idled before reading the
        // content frame.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("https://example.com/event", shadowOf(web).getLastLoadedUrl());
    }
}
