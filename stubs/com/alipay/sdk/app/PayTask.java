package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

/**
 * Stand-in for the Alipay SDK's pay task, which is not served: no payment service is reached. It
 * answers every order as cancelled by the player ("6001"), unless a test's own call to setPaid
 * says otherwise ("9000"). Like the SDK, it must not run on the UI thread.
 */
public class PayTask {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("pay must not run on the UI thread");
        }
        // This returns only the bare status code; the Alipay SDK's result also carries memo and
        // result text.
        return paid ? STATUS_PAID : STATUS_CANCELLED;
    }
}
