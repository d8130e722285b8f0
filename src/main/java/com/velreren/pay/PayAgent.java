package com.velreren.pay;

public class PayAgent {

    public static String GoodsIDList = "";

    public static void setRefPayCode(int refPayCode) {
    }

    public static void setLuaOrderId(String luaOrderId) {
    }

    public static void setUid(int uid) {
    }

    public static String PayGoods(int uid, int gid, int price, int payType, String orderNum, String goodsDesc, int platformPayCode, int checkPrice) {
        return "";
    }

    public static boolean isSupportSmsPay() {
        return false;
    }
}
