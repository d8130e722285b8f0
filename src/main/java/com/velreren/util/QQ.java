package com.velreren.util;

public class QQ {

    public static boolean share2Friends(String title, String descript, String imgPath, String url) {
        return false;
    }

    public static boolean share2QZone(String title, String descript, String imgPath, String url) {
        return false;
    }
}
