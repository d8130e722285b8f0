package com.velreren.util.umeng;

import android.content.Context;

public class UmengAnalytics {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventBegin(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    public static void pay(double money, String item, int amount, double coin, int source) {
    }

    public static void buy(String item, int amount, double price) {
    }

    public static void use(String item, int amount, double price) {
    }

    public static void bonus(String item, int amount, double price, int trigger) {
    }

    public static void setPlayerLevel(int level) {
    }

    public static void setPlayerInfo(String userId, int sex, int age, String platform) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }
}
