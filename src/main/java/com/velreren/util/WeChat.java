package com.velreren.util;

public class WeChat {

    public static boolean hasWeChat() {
        return false;
    }

    public static boolean shareText2WX(String text, int type) {
        return false;
    }

    public static boolean shareImage2WX(String fileName, int type) {
        return false;
    }

    public static boolean shareWeb2WX(String url, String title, String descript, String imgPath, int shareType) {
        return false;
    }
}
