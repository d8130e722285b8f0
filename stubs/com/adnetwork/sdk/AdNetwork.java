package com.adnetwork.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network SDK, which is not rebuilt: every ad loads, and is a plain coloured
 * view with a word on it. The player closes it with a tap; a video then reports it was completed.
 */
public class AdNetwork {

    public interface Listener {
        void onLoaded(View ad);

        void onClosed(boolean completed);
    }

    public static void load(final Context context, String adType, int id, final boolean video, boolean forceClose, boolean isError, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(context);
                ad.setText(video ? "VIDEO" : "AD");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(video ? 0xFF1565C0 : 0xFFE65100);
                ad.setGravity(Gravity.CENTER);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClosed(video);
                    }
                });
                listener.onLoaded(ad);
            }
        });
    }
}
