package com.velreren.util;

public class AdUtil {

    public static boolean isSpecifyPhone() {
        return false;
    }

    public static void loadAndShowNative(String adType, int id, float width, float height, float x, float y, String followView, boolean force_close, boolean isError) {
    }

    public static void loadNative(String adType, int type, boolean show) {
    }

    public static void showNative(String adType, int id, float width, float height, float x, float y, String followView, boolean force_close) {
    }

    public static boolean clearNative(String adType, int id) {
        return false;
    }

    public static void loadAndShowNativeExpress(String adType, int id, float width, float height, float x, float y, boolean force_close, boolean isError) {
    }

    public static void loadNativeExpress(String adType, int type, boolean show) {
    }

    public static void showNativeExpress(String adType, int id, float width, float height, float x, float y, boolean force_close) {
    }

    public static boolean clearNativeExpress(String adType, int id) {
        return false;
    }

    public static void loadAndShowBanner(String adType, int id, float width, float height, float x, float y, boolean force_close) {
    }

    public static void loadBanner(String adType, int type) {
    }

    public static void showBanner(int id, float width, float height, float x, float y) {
    }

    public static boolean clearBanner(String adType, int type) {
        return false;
    }

    public static void loadAndShowInterstitial(String adType, int type) {
    }

    public static void loadInterstitial(String adType, int type) {
    }

    public static void showInterstitial(String adType, int type) {
    }

    public static boolean clearInterstitial(String adType, int type) {
        return false;
    }

    public static void loadAndShowVideo(String adType, int type) {
    }

    public static void loadVideo(String adType, int type) {
    }

    public static void showVideo(String adType, int type) {
    }

    public static boolean clearVideo(String adType, int type) {
        return false;
    }

    public static void loadAndShowTTVideo(String adType, int type) {
    }

    public static void loadTTVideo(String adType, int type) {
    }

    public static void showTTVideo(String adType, int type) {
    }

    public static boolean clearTTVideo(String adType, int type) {
        return false;
    }

    public static void clearAll() {
    }

    public static void setNativeVisible(int type, boolean visible) {
    }

    public static void setNativeExpressVisible(int type, boolean visible) {
    }

    public static void setBannerVisible(int type, boolean visible) {
    }

    public static void setAdUserProtocolState(boolean state) {
    }

    public static boolean getIsHasSdk() {
        return false;
    }
}
