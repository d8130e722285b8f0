package com.velreren.pay.alipay;

import com.alipay.sdk.app.PayTask;
import com.velreren.pay.PayAgent;
import com.velreren.pay.iapp.InitIappay;

/**
 * The Alipay SDK must run off the UI thread.
 */
public class AlipayAgent extends PayAgent {

    @Override
    protected boolean pay() {
        final String orderInfo = "out_trade_no=" + orderId + "&total_amount=" + price / 100.0
                + "&subject=" + goodsDesc + "&goods_id=" + gid + "&buyer_id=" + playerUid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = new PayTask(InitIappay.activity).pay(orderInfo);
                boolean paid = PayTask.STATUS_PAID.equals(status);
                payResult(paid ? PAY_SUCCESS : PAY_CANCEL, paid ? "paid" : "cancelled", status);
            }
        }).start();
        return true;
    }
}
