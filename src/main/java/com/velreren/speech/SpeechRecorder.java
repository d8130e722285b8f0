package com.velreren.speech;

public class SpeechRecorder {

    private static SpeechRecorder instance = null;

    public static SpeechRecorder getInstance() {
        if (instance == null) {
            instance = new SpeechRecorder();
        }
        return instance;
    }

    public void startRecord() {
    }

    public void stopRecord(boolean isSpeechVolume) {
    }
}
