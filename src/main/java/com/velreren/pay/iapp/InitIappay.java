package com.velreren.pay.iapp;

import android.app.Activity;
import android.text.TextUtils;

import com.iapppay.sdk.IAppPay;
import com.velreren.pay.PayAgent;
import com.velreren.util.Util;

public class InitIappay {

    public static Activity activity = null;

    public static void iappayInit(Activity context) {
        activity = context;
        IAppPay.init(context);
        PayAgent.GoodsIDList = TextUtils.join("|", PayCode.getGids());
    }

    public static boolean isSupportSmsPay() {
        return activity != null && IAppPay.isInited() && Util.getOperator(activity) != Util.OPERATOR_NONE;
    }
}
