package com.velreren.camera;

import android.app.Activity;

public class Camera {

    private static Camera instance = null;

    public static Camera getInstance(Activity activity) {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public void showCamera(Activity activity, int type) {
    }
}
