/*
 * Checks that ad calls through JNI add views to the activity's content frame and report ad.*
 * events to Lua with an "adType:id" payload. The AdNetwork stub builds every ad as a tappable
 * view, and a tap closes it, counting a video as completed. Consent is switched on before each
 * test; the consent test switches it off to show that nothing loads.
 */
package com.velreren.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.demo.AppTest;
import com.velreren.demo.LuaConsole;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdUtilTest extends AppTest {

    @Before
    public void agree() {
        JNI.ad_setAdUserProtocolAgreeState(true);
    }

    /**
     * Ads are appended to android.R.id.content, so the newest one is its last child; this assumes
     * the frame has at least one child.
     */
    private View lastContentView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerPlacedHiddenAndCleared() {
        // Arguments after the id are width, height, left and top in pixels, checked below as 300,
        // 50, 10, 20.
        JNI.ad_loadAndShowBanner("net", 3, 300, 50, 10, 20, false);
        assertEquals(Arrays.asList("Event_callBack(ad.loaded|0|banner:3)", "Event_callBack(ad.shown|0|banner:3)"), LuaConsole.luaCalls());
        View banner = lastContentView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Arrays.asList(300, 50, 10, 20), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
        JNI.ad_setBannerVisible(3, false);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(JNI.ad_clearBanner("net", 3));
        // Clearing twice returns false the second time, since the banner is already gone.
        assertFalse(JNI.ad_clearBanner("net", 3));
        assertFalse(banner.isAttachedToWindow());
    }

    @Test
    public void videoFullScreenRewardedWhenClosed() {
        JNI.ad_loadAndShowVideo("net", 1);
        // Discards the loaded/shown events so that only the close events are compared below.
        LuaConsole.luaCalls();
        View video = lastContentView();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        // The stub's tap closes the ad with completed true for a video, giving ad.reward before
        // ad.closed.
        video.performClick();
        assertEquals(Arrays.asList("Event_callBack(ad.reward|0|video:1)", "Event_callBack(ad.closed|0|video:1)"), LuaConsole.luaCalls());
        // Closing already removed the video, so there is nothing left to clear.
        assertFalse(JNI.ad_clearVideo("net", 1));
    }

    @Test
    public void noLoadWithoutConsent() {
        JNI.ad_setAdUserProtocolAgreeState(false);
        JNI.ad_loadAndShowInterstitial("net", 2);
        // Without consent no ad is requested and the failure comes back with code 1, yet the SDK
        // still counts as present.
        assertEquals(Arrays.asList("Event_callBack(ad.failed|1|interstitial:2)"), LuaConsole.luaCalls());
        assertTrue(JNI.ad_getIsHasSdk());
    }
}
