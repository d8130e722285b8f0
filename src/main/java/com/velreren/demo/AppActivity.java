/*
 * Host activity for the cocos2d-x game. onCreate sets up the helpers, JNI first, then update,
 * payment, speech, sign-in and ads, and finally records a notification click carried by the launch
 * intent. Clicks that arrive while the activity is on top come through onNewIntent, and every
 * activity result is handed to Camera. A floating overlay that shows a uid and a version can be
 * added, and it is removed on the next resume when callout is set.
 */
package com.velreren.demo;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanneRia.R;
import com.velreren.authorize.Authorize;
import com.velreren.camera.Camera;
import com.velreren.notification.JMNotificationManager;
import com.velreren.pay.iapp.InitIappay;
import com.velreren.speech.SpeechRecorder;
import com.velreren.util.AdUtil;
import com.velreren.util.JNI;
import com.velreren.util.UpdateAPK;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Public and set from outside; when true, the next onResume removes the float view and resets
     * it to false.
     */
    public boolean callout = false;
    private View floatView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JNI.init(this);
        UpdateAPK.getInstance().init(this);
        InitIappay.iappayInit(this);
        SpeechRecorder.getInstance().init(this);
        Authorize.init(this);
        AdUtil.init(this);
        JMNotificationManager.getInstance().onNotificationClicked(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NotificationReceiver opens this activity with FLAG_ACTIVITY_SINGLE_TOP, so a click while
        // the game is on top arrives here rather than in onCreate.
        JMNotificationManager.getInstance().onNotificationClicked(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera checks the request code itself, so every result is passed on.
        Camera.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpdateAPK.getInstance().onResume();
        if (callout) {
            removeFloatView();
            callout = false;
        }
    }

    @Override
    protected void onDestroy() {
        // JNI is torn down before super.onDestroy runs.
        JNI.onDestroy(this);
        UpdateAPK.getInstance().onDestroy();
        super.onDestroy();
    }

    public void createFloatView(String uid, String version) {
        // Removing first keeps at most one overlay, so calling again replaces the uid and version
        // shown.
        removeFloatView();
        floatView = View.inflate(this, R.layout.float_layout, null);
        ((TextView) floatView.findViewById(R.id.uid)).setText(uid);
        ((TextView) floatView.findViewById(R.id.version)).setText(version);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        getWindowManagerForOverlay().addView(floatView, params);
    }

    private void removeFloatView() {
        if (floatView != null) {
            getWindowManagerForOverlay().removeView(floatView);
            floatView = null;
        }
    }

    private WindowManager getWindowManagerForOverlay() {
        // The add and the remove both go through this same application-context window manager, so
        // removeView finds the view that addView attached.
        return (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
    }
}
