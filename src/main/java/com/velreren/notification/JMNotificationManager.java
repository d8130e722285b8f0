package com.velreren.notification;

import android.content.Context;

public class JMNotificationManager {

    private static JMNotificationManager instance = null;

    public static JMNotificationManager getInstance() {
        if (instance == null) {
            instance = new JMNotificationManager();
        }
        return instance;
    }

    public boolean addMessage(Context context, String title, String text, int delay) {
        return false;
    }

    public boolean clearMessageList(Context context) {
        return false;
    }

    public String getNotificationSentFromPreferences(Context context) {
        return "";
    }

    public void clearNotificationSent(Context context) {
    }

    public String getNotificationClickedFromPreferences(Context context) {
        return "";
    }

    public void clearNotificationClicked(Context context) {
    }
}
