/*
 * Forwards analytics calls to UMGameAgent.onEvent. Each call passes the method's own name first,
 * followed by its parameters in order. Nothing is stored or checked here.
 */
package com.velreren.util.umeng;

import android.content.Context;

import com.umeng.analytics.UMGameAgent;

public class UmengAnalytics {

    public static void onPageStart(String pageName) {
        UMGameAgent.onEvent("onPageStart", pageName);
    }

    public static void onPageEnd(String pageName) {
        UMGameAgent.onEvent("onPageEnd", pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        // The three event methods send their name, then the event ID, then the label: onEvent(ctx,
        // "level_up", "5") sends "onEvent", "level_up", "5".
        UMGameAgent.onEvent("onEvent", eventId, label);
    }

    public static void onEventBegin(Context context, String eventId, String label) {
        UMGameAgent.onEvent("onEventBegin", eventId, label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        UMGameAgent.onEvent("onEventEnd", eventId, label);
    }

    public static void pay(double money, String item, int amount, double coin, int source) {
        // Amounts are passed exactly as given: money and coin stay doubles, and source stays an
        // int.
        UMGameAgent.onEvent("pay", money, item, amount, coin, source);
    }

    public static void buy(String item, int amount, double price) {
        UMGameAgent.onEvent("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        UMGameAgent.onEvent("use", item, amount, price);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        UMGameAgent.onEvent("bonus", item, amount, price, trigger);
    }

    public static void setPlayerLevel(int level) {
        UMGameAgent.onEvent("setPlayerLevel", level);
    }

    public static void setPlayerInfo(String userId, int sex, int age, String platform) {
        UMGameAgent.onEvent("setPlayerInfo", userId, sex, age, platform);
    }

    public static void onProfileSignIn(String provider, String userId) {
        UMGameAgent.onEvent("onProfileSignIn", provider, userId);
    }
}
