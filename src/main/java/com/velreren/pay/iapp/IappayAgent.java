package com.velreren.pay.iapp;

import com.iapppay.sdk.IAppPay;
import com.velreren.pay.PayAgent;

public class IappayAgent extends PayAgent {

    @Override
    protected boolean pay() {
        final int payCode = platformPayCode != 0 ? platformPayCode : PayCode.getPayCode(gid);
        if (payCode == 0) {
            return refuse("no pay code for gid " + gid);
        }
        IAppPay.startPay(InitIappay.activity, payCode, price, orderId, String.valueOf(playerUid), new IAppPay.PayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String resultInfo) {
                payResult(resultCode == IAppPay.RESULT_PAID ? PAY_SUCCESS
                        : resultCode == IAppPay.RESULT_CANCELLED ? PAY_CANCEL : PAY_FAIL, resultInfo, String.valueOf(payCode));
            }
        });
        return true;
    }
}
