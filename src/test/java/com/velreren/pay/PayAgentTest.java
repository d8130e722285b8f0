/*
 * Drives orders through JNI.pay_pay and checks both the order id it returns and the Pay_callBack
 * line that reaches Lua. The iapp and Alipay stubs both answer "cancelled" unless a test calls
 * their static setPaid, and the @After method puts them back. Paid and cancelled answers arrive
 * later and are only seen after LuaConsole.idle. Refused orders return an empty id and report at
 * once. The goods string's "|n" suffix, not the fourth argument, chooses the agent, and it is
 * stripped from both goods fields in the callback.
 */
package com.velreren.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.PayTask;
import com.iapppay.sdk.IAppPay;
import com.velreren.demo.AppTest;
import com.velreren.demo.LuaConsole;
import com.velreren.util.JNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayAgentTest extends AppTest {

    @Before
    public void settle() throws Exception {
        // Lets callbacks queued by app start run, then drains them so each test's luaCalls list
        // starts empty.
        LuaConsole.idle(1);
        LuaConsole.luaCalls();
    }

    @After
    public void unpaid() {
        // The paid flags are static on the stubs, so a true left here would make later tests see
        // paid orders.
        IAppPay.setPaid(false);
        PayTask.setPaid(false);
    }

    @Test
    public void eachAgentAnswersUnpaidOrPaidWhenTheTestSaysSo() throws Exception {
        // A taken order returns its own order id; the result comes only after idling.
        assertEquals("N1", JNI.pay_pay(7, 3, 600, 1, "N1", "gold|1", 0, 0, ""));
        // The "|2" suffix routes to the Alipay agent, so the callback ends in PayTask's "6001"
        // cancelled status.
        assertEquals("N2", JNI.pay_pay(7, 3, 600, 2, "N2", "gold|2", 0, 0, "L9"));
        LuaConsole.idle(1);
        assertEquals(Arrays.asList("Pay_callBack(2|cancelled|7|3|600|1|N1|gold|gold|3)",
                "Pay_callBack(2|cancelled|7|3|600|2|N2|gold|gold|6001)"), LuaConsole.luaCalls());

        IAppPay.setPaid(true);
        PayTask.setPaid(true);
        JNI.pay_pay(7, 4, 800, 1, "N3", "gold", 12, 0, "");
        // The fourth argument is 1 but the "|2" suffix still picks Alipay, which is why N4 ends in
        // "9000" while N3 ends in the 12 it passed.
        JNI.pay_pay(7, 4, 800, 1, "N4", "gold|2", 0, 0, "");
        LuaConsole.idle(1);
        assertEquals(Arrays.asList("Pay_callBack(0|paid|7|4|800|1|N3|gold|gold|12)",
                "Pay_callBack(0|paid|7|4|800|1|N4|gold|gold|9000)"), LuaConsole.luaCalls());
    }

    @Test
    public void refusedOrdersFailWithoutThrowing() {
        // "|3" names a pay method with no agent and gid 27 has no pay code; both return "" and
        // post code 1 without any idle.
        assertEquals("", JNI.pay_pay(7, 3, 600, 1, "N1", "gold|3", 0, 0, ""));
        assertEquals("", JNI.pay_pay(7, 27, 600, 1, "N2", "gems", 0, 0, ""));
        assertEquals(Arrays.asList("Pay_callBack(1|no agent for pay method 3|7|3|600|1|N1|gold|gold|)",
                "Pay_callBack(1|no pay code for gid 27|7|27|600|1|N2|gems|gems|)"), LuaConsole.luaCalls());
    }

    @Test
    public void smsPayFromInit() {
        // The SMS goods list is pipe-joined gids, filled at init; gid 27 is absent, matching its
        // missing pay code above.
        assertTrue(JNI.pay_getEnableSmsPayGoodsIdList().startsWith("1|2|3|"));
        assertFalse(JNI.pay_getEnableSmsPayGoodsIdList().contains("|27|"));
        assertTrue(JNI.device_isSupportSmsPay());
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM operator alone turns SMS pay support off.
        shadowOf(tm).setSimOperator("");
        assertFalse(JNI.device_isSupportSmsPay());
    }
}
