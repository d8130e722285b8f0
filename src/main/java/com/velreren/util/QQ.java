/*
 * Shares to two QQ targets by handing a joined text and an optional image to WeChat.share, which
 * checks the package, stages the image and opens the named activity.
 */
package com.velreren.util;

public class QQ {

    public static final String PACKAGE = "com.tencent.mobileqq";
    public static final String QZONE_PACKAGE = "com.qzone";
    private static final String FRIENDS_UI = "com.tencent.mobileqq.activity.JumpActivity";
    private static final String QZONE_UI = "com.qzone.share.QZoneShareActivity";

    public static boolean share2Friends(String title, String descript, String imgPath, String url) {
        // Title, description and URL go on separate lines of one text extra; any null part appears
        // as the word null.
        return WeChat.share(PACKAGE, FRIENDS_UI, title + "\n" + descript + "\n" + url, imgPath);
    }

    public static boolean share2QZone(String title, String descript, String imgPath, String url) {
        return WeChat.share(QZONE_PACKAGE, QZONE_UI, title + "\n" + descript + "\n" + url, imgPath);
    }
}
