package com.velreren.pay.iapp;

import android.app.Activity;

public class InitIappay {

    /**
     * Empty body, so calling it has no effect.
     */
    public static void iappayInit(Activity context) {
    }
}
