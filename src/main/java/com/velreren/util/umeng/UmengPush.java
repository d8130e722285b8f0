package com.velreren.util.umeng;

public class UmengPush {

    public static void setAlias(String alias, String aliasType) {
    }

    public static void addAlias(String alias, String aliasType) {
    }

    public static void deleteAlias(String alias, String aliasType) {
    }

    public static void getTags() {
    }

    public static void addTags(String tags) {
    }

    public static void deleteTags(String tags) {
    }

    public static void getWeightedTags() {
    }

    public static void addWeightedTags(String tags) {
    }

    public static void deleteWeightedTags(String tags) {
    }

    public static String getToken() {
        return "";
    }
}
