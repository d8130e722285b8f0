/*
 * Shows at most one WebView over an activity's content, placed and sized by fractions of the
 * screen. The URL and placement are stored on the calling thread, while every view change is
 * posted with runOnUiThread. Showing again removes the old view first, and displayWebview replays
 * the last stored placement.
 */
package com.velreren.util;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.velreren.demo.AppActivity;

public class Webview {

    private final AppActivity activity;
    private WebView webView = null;
    private String url = null;
    /**
     * Fractions of screen width and height from the last displayWebView call, kept so that
     * displayWebview can rebuild the view.
     */
    private float left, top, width, height;

    public Webview(AppActivity activity) {
        this.activity = activity;
    }

    public void displayWebView(final String url, final float left, final float top, final float width, final float height) {
        this.url = url;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView();
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Example: width 0.5 and height 0.25 on a 1080x1920 screen give a 540x480 view,
                // and left 0.1 places it 108 pixels from the left edge.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (width * dm.widthPixels), (int) (height * dm.heightPixels));
                params.leftMargin = (int) (left * dm.widthPixels);
                params.topMargin = (int) (top * dm.heightPixels);
                webView = new WebView(activity);
                // A plain WebViewClient makes links load inside this view rather than in another
                // app.
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(url);
                activity.addContentView(webView, params);
            }
        });
    }

    /**
     * Returns false before any displayWebView call. Otherwise it rebuilds the view with the stored
     * URL, which updateURL may have changed.
     */
    public boolean displayWebview() {
        if (url == null) {
            return false;
        }
        displayWebView(url, left, top, width, height);
        return true;
    }

    public void updateURL(final String url) {
        // The URL is stored even when no view exists, so a later displayWebview loads it.
        this.url = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    public void removeWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView();
            }
        });
    }

    /**
     * Must run on the UI thread; it detaches the current view from its parent, destroys it and
     * forgets it.
     */
    private void removeView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
