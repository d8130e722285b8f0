/*
 * Exercises local notifications, the picture picker and speech recording through JNI. Results are
 * read back from JNI getters, the shadow notification and alarm managers, and the Lua callback
 * log. Notification timing is checked by idling the virtual clock, and camera results are
 * delivered by hand through LuaConsole.result or receiveResult.
 */
package com.velreren.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velreren.demo.AppTest;
import com.velreren.demo.LuaConsole;
import com.velreren.util.JNI;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationCameraSpeechTest extends AppTest {

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationPostedSentAndClicked() throws Exception {
        // Asked with 2, the notification is not yet sent after 1 second of idling but is sent
        // after 3 in total, and its text becomes the sent value.
        assertTrue(JNI.device_notification("Gift", "Your gift is ready", 2));
        LuaConsole.idle(1);
        assertEquals("", JNI.device_getNotificationSent());
        LuaConsole.idle(2);
        assertEquals("Your gift is ready", JNI.device_getNotificationSent());
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Gift", shadowOf(posted).getContentTitle());

        // Sending the content intent starts the activity, and feeding that intent to newIntent is
        // what records the clicked text.
        posted.contentIntent.send();
        controller.newIntent(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals("Your gift is ready", JNI.device_getNotificationClicked());
        // The concatenation is empty only if both getters return an empty string, so both clear
        // calls are checked at once.
        JNI.device_clearNotificationSent();
        JNI.device_clearNotificationClicked();
        assertEquals("", JNI.device_getNotificationSent() + JNI.device_getNotificationClicked());
    }

    @Test
    public void emptyTextRefusedAndClearCancelsAll() throws Exception {
        // Empty text is refused with false.
        assertFalse(JNI.device_notification("Gift", "", 1));
        JNI.device_notification("A", "first", 1);
        LuaConsole.idle(2);
        // After 2 seconds the first notification has gone out. The second, due after 5, is still
        // pending when clearAll cancels the alarms and the posted notifications.
        JNI.device_notification("B", "second", 5);
        assertTrue(JNI.device_clearAllNotification());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        LuaConsole.idle(6);
        // Six more seconds pass without a delivery, so the last sent text is still "first".
        assertEquals("first", JNI.device_getNotificationSent());
    }

    @Test
    public void cameraSavesPickedPictureOrReportsCancel() throws Exception {
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // Source 2 opens the ACTION_PICK picker; after the result, the callback carries status 0
        // and a path under the external storage directory.
        assertTrue(JNI.device_camera(2));
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        LuaConsole.result(activity, picked);
        String call = LuaConsole.luaCalls().get(0);
        assertTrue(call.startsWith("Event_callBack(device.camera|0|" + JNI.device_getExternalStorageDirectory()));
        // The saved path lies between the last '|' and the closing parenthesis, and its bytes must
        // equal the picked file's bytes.
        File saved = new File(call.substring(call.lastIndexOf('|') + 1, call.length() - 1));
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath())));

        JNI.device_camera(1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling the request made with source 1 reports status 1 with the word cancelled.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("Event_callBack(device.camera|1|cancelled)"), LuaConsole.luaCalls());
    }

    @Test
    public void speechRecordedKeptDiscardedOrNotRunning() {
        JNI.speech_startRecord();
        JNI.speech_stopRecord(true);
        JNI.speech_startRecord();
        JNI.speech_stopRecord(false);
        JNI.speech_stopRecord(true);
        List<String> calls = LuaConsole.luaCalls();
        // Keeping a recording reports status 0 with a speech_<digits>.amr path. Discarding one
        // reports 2, and stopping when nothing is recording reports 1.
        assertTrue(calls.get(0).matches("Event_callBack\\(speech\\.record\\|0\\|.*speech_\\d+\\.amr\\)"));
        assertEquals(Arrays.asList("Event_callBack(speech.record|2|discarded)", "Event_callBack(speech.record|1|not recording)"),
                calls.subList(1, 3));
    }
}
