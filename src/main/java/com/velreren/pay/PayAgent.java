/*
 * PayGoods takes the static settings (pay method, Lua order id, player uid), builds one agent,
 * copies the order fields into it and calls pay(). A subclass overrides pay() and reports through
 * payResult. A method with no agent falls through to the base pay(), which refuses.
 */
package com.velreren.pay;

import com.velreren.pay.alipay.AlipayAgent;
import com.velreren.pay.iapp.IappayAgent;
import com.velreren.pay.iapp.InitIappay;
import com.velreren.util.EventPay;
import com.ypy.eventbus.EventBus;

/**
 * Picks the agent by the preferred pay method; each instance is one order, refused here when no
 * agent serves its method. The outcome reaches Lua as an EventPay.
 */
public class PayAgent {

    public static final int PAY_METHOD_IAPP = 1;
    public static final int PAY_METHOD_ALIPAY = 2;

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_CANCEL = 2;

    public static String GoodsIDList = "";

    /**
     * Defaults to the IAPP method until setRefPayCode changes it.
     */
    private static int refPayCode = PAY_METHOD_IAPP;
    /**
     * Stays set for later orders until it is replaced.
     */
    private static String luaOrderId = null;
    protected static int playerUid = 0;

    protected int uid, gid, price, payType, platformPayCode, checkPrice;
    protected String orderNum, goodsDesc, orderId;

    public static void setRefPayCode(int payCode) {
        refPayCode = payCode;
    }

    public static void setLuaOrderId(String orderId) {
        luaOrderId = orderId;
    }

    public static void setUid(int uid) {
        playerUid = uid;
    }

    public static boolean isSupportSmsPay() {
        return InitIappay.isSupportSmsPay();
    }

    // the order number sent, or "" when refused
    public static String PayGoods(int uid, int gid, int price, int payType, String orderNum, String goodsDesc, int platformPayCode, int checkPrice) {
        // For example, a refPayCode of 3 matches no agent, so the base class posts PAY_FAIL with
        // "no agent for pay method 3".
        PayAgent agent = refPayCode == PAY_METHOD_IAPP ? new IappayAgent()
                : refPayCode == PAY_METHOD_ALIPAY ? new AlipayAgent() : new PayAgent();
        agent.uid = uid;
        agent.gid = gid;
        agent.price = price;
        agent.payType = payType;
        agent.orderNum = orderNum;
        agent.goodsDesc = goodsDesc;
        agent.platformPayCode = platformPayCode;
        agent.checkPrice = checkPrice;
        // The Lua order id wins when it is set; for example, "L1" gives orderId "L1", and
        // otherwise orderId equals orderNum.
        agent.orderId = luaOrderId != null ? luaOrderId : orderNum;
        return agent.pay() ? orderNum : "";
    }

    protected boolean pay() {
        return refuse("no agent for pay method " + refPayCode);
    }

    protected boolean refuse(String msg) {
        payResult(PAY_FAIL, msg, "");
        // Always false, so PayGoods returns "" after the failure event.
        return false;
    }

    protected void payResult(int code, String msg, String result) {
        // A refusal carries result "". The uid sent is the order's uid, not playerUid.
        EventBus.getDefault().post(new EventPay(code, msg, uid, gid, price, payType, orderNum, goodsDesc, goodsDesc, result));
    }
}
