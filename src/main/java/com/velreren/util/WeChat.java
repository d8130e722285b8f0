/*
 * Opens another app's share screen with an ACTION_SEND intent aimed at a named activity. The
 * public methods pick the friends or timeline screen from the type and funnel into share, which QQ
 * also calls for its own targets. share checks that the package is installed, stages any image
 * through ShareProvider, and then starts the activity from MyApplication.getInstance().
 */
package com.velreren.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velreren.demo.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * Shares through the installed WeChat app: type 0 to friends, 1 to the timeline.
 */
public class WeChat {

    public static final String PACKAGE = "com.tencent.mm";
    public static final int TYPE_FRIENDS = 0;
    public static final int TYPE_TIMELINE = 1;
    private static final String FRIENDS_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static boolean hasWeChat() {
        return Util.isAppExsit(MyApplication.getInstance(), PACKAGE);
    }

    public static boolean shareText2WX(String text, int type) {
        // A type of 1 goes to the timeline; 0 or any other number goes to friends.
        return share(PACKAGE, type == TYPE_TIMELINE ? TIMELINE_UI : FRIENDS_UI, text, null);
    }

    public static boolean shareImage2WX(String fileName, int type) {
        return share(PACKAGE, type == TYPE_TIMELINE ? TIMELINE_UI : FRIENDS_UI, null, fileName);
    }

    public static boolean shareWeb2WX(String url, String title, String descript, String imgPath, int shareType) {
        // Web shares send no link card: title, description and URL become three lines of text,
        // sent beside an optional image.
        return share(PACKAGE, shareType == TYPE_TIMELINE ? TIMELINE_UI : FRIENDS_UI, title + "\n" + descript + "\n" + url, imgPath);
    }

    // false when the app isn't installed or the image file is missing
    static boolean share(String pkg, String activity, String text, String imagePath) {
        Context context = MyApplication.getInstance();
        if (!Util.isAppExsit(context, pkg)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(pkg, activity);
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (!file.isFile()) {
                return false;
            }
            try {
                // The cache copy gives the receiving app a content URI that it can open with the
                // granted read permission, instead of a raw file path.
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, ShareProvider.share(context, file))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IOException e) {
                return false;
            }
        }
        // A null text adds no extra, so an image-only share carries just the stream.
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        context.startActivity(intent);
        return true;
    }
}
