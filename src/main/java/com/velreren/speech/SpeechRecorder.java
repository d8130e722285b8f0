/*
 * Records microphone audio to timestamped AMR-NB files under the save path. Only one recorder runs
 * at a time. Outcomes are posted as "speech.record" events: CODE_OK with the path, CODE_DISCARDED
 * after the file is deleted, CODE_FAIL with a reason. init must come before startRecord, since the
 * context supplies both the path and the recorder.
 */
package com.velreren.speech;

import android.content.Context;
import android.media.MediaRecorder;

import com.velreren.util.EventItem;
import com.velreren.util.Util;
import com.ypy.eventbus.EventBus;

import java.io.File;

public class SpeechRecorder {

    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_DISCARDED = 2;

    private static SpeechRecorder instance = null;

    private Context context = null;
    private MediaRecorder recorder = null;
    private File file = null;

    public static SpeechRecorder getInstance() {
        if (instance == null) {
            instance = new SpeechRecorder();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void startRecord() {
        if (recorder != null) {
            // Starting while a recording runs discards that recording first, deleting its file and
            // posting CODE_DISCARDED.
            stopRecord(false);
        }
        file = new File(Util.getSavePath(context), "speech_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder(context);
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            // Cleared on failure, so a later stopRecord reports "not recording" instead of
            // stopping a dead recorder.
            recorder = null;
            post(CODE_FAIL, e.toString());
        }
    }

    // isSpeechVolume: Lua heard the player speak loud enough; false discards the recording.
    public void stopRecord(boolean isSpeechVolume) {
        if (recorder == null) {
            post(CODE_FAIL, "not recording");
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid audio was captured, for example when stopped right after
            // start, so the file is discarded.
            isSpeechVolume = false;
        }
        recorder.release();
        recorder = null;
        if (isSpeechVolume) {
            post(CODE_OK, file.getAbsolutePath());
        } else {
            file.delete();
            post(CODE_DISCARDED, "discarded");
        }
    }

    private void post(int code, String msg) {
        EventBus.getDefault().post(new EventItem("speech.record", code, msg));
    }
}
