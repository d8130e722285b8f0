package com.iapppay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iapp billing SDK, which is not served: no billing service is reached. It answers
 * every payment as cancelled by the player, unless a test's own call to setPaid says otherwise.
 */
public class IAppPay {

    public static final int RESULT_PAID = 0;
    public static final int RESULT_CANCELLED = 1;
    public static final int RESULT_FAILED = 2;

    public interface PayResultCallback {
        void onPayResult(int resultCode, String resultInfo);
    }

    private static boolean inited = false;
    private static boolean paid = false;

    public static void init(Activity activity) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void startPay(Activity activity, final int payCode, int price, String orderId, String uid, final PayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!inited) {
                    callback.onPayResult(RESULT_FAILED, "not initialised");
                } else {
                    callback.onPayResult(paid ? RESULT_PAID : RESULT_CANCELLED, paid ? "paid" : "cancelled");
                }
            }
        });
    }
}
