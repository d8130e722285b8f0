/*
 * Runs when an alarm set by JMNotificationManager fires. It builds a notification from the
 * intent's title, text and id, with a tap action that reopens AppActivity carrying the same
 * extras. It then shows the notification under that id and reports it as sent.
 */
package com.velreren.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneRia.R;
import com.velreren.demo.AppActivity;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "game";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the extra is missing.
        int id = intent.getIntExtra(JMNotificationManager.EXTRA_ID, 0);
        String text = intent.getStringExtra(JMNotificationManager.EXTRA_TEXT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists is allowed, so repeating this on every alarm is
        // harmless.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // Copying all the extras lets onNotificationClicked find EXTRA_TEXT; SINGLE_TOP sends the
        // tap to onNewIntent when the game is already on top.
        Intent open = new Intent(context, AppActivity.class).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(intent.getStringExtra(JMNotificationManager.EXTRA_TITLE))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        nm.notify(id, notification);
        JMNotificationManager.getInstance().onNotificationSent(context, id, text);
    }
}
