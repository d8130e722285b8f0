/*
 * Schedules local notifications through AlarmManager. Each notification gets a unique int id, kept
 * in the "scheduled" string set in preferences so that clearMessageList can cancel every pending
 * alarm. When an alarm fires, NotificationReceiver shows the notification and calls
 * onNotificationSent, which drops the id and appends the text to "sent". Clicks append to
 * "clicked", and callers read and clear both lists.
 */
package com.velreren.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Sent and clicked notifications are recorded as their texts, "|"-joined.
 */
public class JMNotificationManager {

    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_TEXT = "notification_text";
    public static final String EXTRA_ID = "notification_id";

    private static final String PREFERENCES_NAME = "notification";
    private static final String KEY_SCHEDULED = "scheduled";
    private static final String KEY_SENT = "sent";
    private static final String KEY_CLICKED = "clicked";

    private static JMNotificationManager instance = null;

    public static JMNotificationManager getInstance() {
        if (instance == null) {
            instance = new JMNotificationManager();
        }
        return instance;
    }

    public boolean addMessage(Context context, String title, String text, int delay) {
        // An empty or null text schedules nothing and returns false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Current milliseconds mod Integer.MAX_VALUE always fit a non-negative int. If that id is
        // already scheduled, the loop tries the next one, so two messages in the same millisecond
        // get consecutive ids.
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        while (!setScheduled(context, id, true)) {
            id++;
        }
        Intent intent = new Intent(context, NotificationReceiver.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TEXT, text).putExtra(EXTRA_ID, id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // delay is in seconds, multiplied as a long; for example, 60 sets the alarm 60000 ms of
        // elapsed time ahead, counting deep sleep, and wakes the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay * 1000L, getAlarmIntent(context, id, intent));
        return true;
    }

    public boolean clearMessageList(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String id : getPreferences(context).getStringSet(KEY_SCHEDULED, new HashSet<String>())) {
            // PendingIntent matching ignores extras, so a bare intent for the receiver with the
            // same id as request code finds the alarm.
            alarmManager.cancel(getAlarmIntent(context, Integer.parseInt(id), new Intent(context, NotificationReceiver.class)));
        }
        getPreferences(context).edit().remove(KEY_SCHEDULED).apply();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return true;
    }

    private PendingIntent getAlarmIntent(Context context, int id, Intent intent) {
        // The id serves as request code, so each alarm has its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras if an id is reused.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void onNotificationClicked(Context context, Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_TEXT)) {
            record(context, KEY_CLICKED, intent.getStringExtra(EXTRA_TEXT));
        }
    }

    /**
     * Package-private; NotificationReceiver calls it after posting the notification.
     */
    void onNotificationSent(Context context, int id, String text) {
        setScheduled(context, id, false);
        record(context, KEY_SENT, text);
    }

    private boolean setScheduled(Context context, int id, boolean scheduled) {
        // The stored set is copied because the set from getStringSet must not be modified in
        // place.
        Set<String> ids = new HashSet<>(getPreferences(context).getStringSet(KEY_SCHEDULED, new HashSet<String>()));
        // The result is false when adding an id that is already present or removing one that is
        // absent; addMessage relies on this to find a free id.
        boolean changed = scheduled ? ids.add(String.valueOf(id)) : ids.remove(String.valueOf(id));
        getPreferences(context).edit().putStringSet(KEY_SCHEDULED, ids).apply();
        return changed;
    }

    private void record(Context context, String key, String text) {
        String list = getPreferences(context).getString(key, "");
        // Appends with a "|" separator; for example, "a" followed by "b" is stored as "a|b".
        getPreferences(context).edit().putString(key, list.isEmpty() ? text : list + "|" + text).apply();
    }

    public String getNotificationSentFromPreferences(Context context) {
        return getPreferences(context).getString(KEY_SENT, "");
    }

    public void clearNotificationSent(Context context) {
        getPreferences(context).edit().remove(KEY_SENT).apply();
    }

    public String getNotificationClickedFromPreferences(Context context) {
        return getPreferences(context).getString(KEY_CLICKED, "");
    }

    public void clearNotificationClicked(Context context) {
        getPreferences(context).edit().remove(KEY_CLICKED).apply();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
