/*
 * Keeps loaded ad views in a static map keyed "kind:id". load asks the ad SDK for a view; when one
 * arrives it replaces any earlier view at that key, posts ad.loaded, and is shown at once if a
 * rect was given. show runs on the UI thread, sizes and places the view with FrameLayout params
 * and adds it over the content. clear, clearAll and the close callback detach views and drop them.
 * Nothing loads until setAdUserProtocolState(true); init must supply the activity first.
 */
package com.velreren.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adnetwork.sdk.AdNetwork;
import com.ypy.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Ads of each kind by id; Lua hears ad.loaded, ad.failed, ad.shown, ad.closed and ad.reward with
 * "kind:id". Rects are in pixels; interstitials and videos take the whole screen.
 */
public class AdUtil {

    /**
     * MATCH_PARENT is -1; it passes through the float rect and casts back to -1, so full-screen
     * kinds fill the parent.
     */
    private static final int FULL_SCREEN = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Keys look like "banner:3"; at most one view is held per kind and id.
     */
    private static final Map<String, View> ads = new HashMap<>();
    private static Activity activity = null;
    private static boolean agreed = false;

    public static void init(Activity parent) {
        activity = parent;
        ads.clear();
    }

    private static void load(final String kind, String adType, final int id, final float[] rect, boolean forceClose, boolean isError) {
        if (!agreed) {
            // Before consent every load fails at once with code 1 and never reaches the SDK.
            post("ad.failed", 1, kind, id);
            return;
        }
        // The flag is true only for "video" and "ttVideo".
        AdNetwork.load(activity, adType, id, kind.endsWith("ideo"), forceClose, isError, new AdNetwork.Listener() {
            @Override
            public void onLoaded(View ad) {
                // Detaching the old view first keeps a reload from leaving a stale copy on screen.
                clear(kind, id);
                ads.put(kind + ":" + id, ad);
                post("ad.loaded", 0, kind, id);
                if (rect != null) {
                    show(kind, id, rect);
                }
            }

            @Override
            public void onClosed(boolean completed) {
                if (completed) {
                    // A completed ad posts ad.reward before ad.closed, and the view is dropped in
                    // either case.
                    post("ad.reward", 0, kind, id);
                }
                clear(kind, id);
                post("ad.closed", 0, kind, id);
            }
        });
    }

    private static void show(final String kind, final int id, final float... rect) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View ad = ads.get(kind + ":" + id);
                // Showing before a load finishes, or after a clear, posts ad.failed.
                if (ad == null) {
                    post("ad.failed", 1, kind, id);
                    return;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) rect[0], (int) rect[1]);
                // rect holds width and height, plus left and top margins when there are four
                // values; for example, {600, 100, 0, 1500} gives a 600x100 view at left 0 and top
                // 1500. Full-screen kinds pass two values, so they get no margins.
                if (rect.length > 2) {
                    params.leftMargin = (int) rect[2];
                    params.topMargin = (int) rect[3];
                }
                // A view that still has a parent cannot be added again, so showing twice first
                // moves it off its old place.
                detach(ad);
                activity.addContentView(ad, params);
                post("ad.shown", 0, kind, id);
            }
        });
    }

    private static boolean clear(String kind, int id) {
        View ad = ads.remove(kind + ":" + id);
        if (ad != null) {
            detach(ad);
        }
        // Tells the caller whether a view was held under that key.
        return ad != null;
    }

    private static void detach(View ad) {
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }

    private static void setVisible(String kind, int id, boolean visible) {
        View ad = ads.get(kind + ":" + id);
        if (ad != null) {
            // GONE hides the view but keeps it attached, so passing true brings it back; keys that
            // were never loaded are ignored.
            ad.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void post(String event, int code, String kind, int id) {
        EventBus.getDefault().post(new EventItem(event, code, kind + ":" + id));
    }

    public static boolean isSpecifyPhone() {
        String phones = Util.getConfigStringForKey(activity, "ad_phones", "");
        // Case-insensitive match against the comma-separated config list; for example, "a,b"
        // matches manufacturer "B". An empty config splits to [""], which never matches a
        // non-empty manufacturer.
        return Arrays.asList(phones.toLowerCase().split(",")).contains(Build.MANUFACTURER.toLowerCase());
    }

    public static void loadAndShowNative(String adType, int id, float width, float height, float x, float y, String followView, boolean force_close, boolean isError) {
        // Each loadAndShow variant passes a rect so the view appears as soon as it loads; the
        // plain load variants pass null and wait for a show call.
        load("native", adType, id, new float[]{width, height, x, y}, force_close, isError);
    }

    public static void loadNative(String adType, int type, boolean isError) {
        load("native", adType, type, null, false, isError);
    }

    public static void showNative(String adType, int id, float width, float height, float x, float y, String followView, boolean force_close) {
        // The show variants only place a view that is already loaded; they never start a load.
        show("native", id, width, height, x, y);
    }

    public static boolean clearNative(String adType, int id) {
        return clear("native", id);
    }

    public static void loadAndShowNativeExpress(String adType, int id, float width, float height, float x, float y, boolean force_close, boolean isError) {
        load("nativeExpress", adType, id, new float[]{width, height, x, y}, force_close, isError);
    }

    public static void loadNativeExpress(String adType, int type, boolean isError) {
        load("nativeExpress", adType, type, null, false, isError);
    }

    public static void showNativeExpress(String adType, int id, float width, float height, float x, float y, boolean force_close) {
        show("nativeExpress", id, width, height, x, y);
    }

    public static boolean clearNativeExpress(String adType, int id) {
        return clear("nativeExpress", id);
    }

    public static void loadAndShowBanner(String adType, int id, float width, float height, float x, float y, boolean force_close) {
        load("banner", adType, id, new float[]{width, height, x, y}, force_close, false);
    }

    public static void loadBanner(String adType, int type) {
        load("banner", adType, type, null, false, false);
    }

    public static void showBanner(int id, float width, float height, float x, float y) {
        show("banner", id, width, height, x, y);
    }

    public static boolean clearBanner(String adType, int type) {
        return clear("banner", type);
    }

    public static void loadAndShowInterstitial(String adType, int type) {
        load("interstitial", adType, type, new float[]{FULL_SCREEN, FULL_SCREEN}, false, false);
    }

    public static void loadInterstitial(String adType, int type) {
        load("interstitial", adType, type, null, false, false);
    }

    public static void showInterstitial(String adType, int type) {
        show("interstitial", type, FULL_SCREEN, FULL_SCREEN);
    }

    public static boolean clearInterstitial(String adType, int type) {
        return clear("interstitial", type);
    }

    public static void loadAndShowVideo(String adType, int type) {
        load("video", adType, type, new float[]{FULL_SCREEN, FULL_SCREEN}, false, false);
    }

    public static void loadVideo(String adType, int type) {
        load("video", adType, type, null, false, false);
    }

    public static void showVideo(String adType, int type) {
        show("video", type, FULL_SCREEN, FULL_SCREEN);
    }

    public static boolean clearVideo(String adType, int type) {
        return clear("video", type);
    }

    public static void loadAndShowTTVideo(String adType, int type) {
        load("ttVideo", adType, type, new float[]{FULL_SCREEN, FULL_SCREEN}, false, false);
    }

    public static void loadTTVideo(String adType, int type) {
        load("ttVideo", adType, type, null, false, false);
    }

    public static void showTTVideo(String adType, int type) {
        show("ttVideo", type, FULL_SCREEN, FULL_SCREEN);
    }

    public static boolean clearTTVideo(String adType, int type) {
        return clear("ttVideo", type);
    }

    public static void clearAll() {
        for (View ad : ads.values()) {
            detach(ad);
        }
        // Emptied after detaching, so later shows post ad.failed until the ads load again.
        ads.clear();
    }

    public static void setNativeVisible(int type, boolean visible) {
        setVisible("native", type, visible);
    }

    public static void setNativeExpressVisible(int type, boolean visible) {
        setVisible("nativeExpress", type, visible);
    }

    public static void setBannerVisible(int type, boolean visible) {
        setVisible("banner", type, visible);
    }

    public static void setAdUserProtocolState(boolean state) {
        agreed = state;
    }

    public static boolean getIsHasSdk() {
        try {
            // Looks the SDK class up by name at runtime, so this reports whether the ad library is
            // packaged in the app.
            Class.forName("com.adnetwork.sdk.AdNetwork");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
