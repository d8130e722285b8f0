/*
 * Gathers static entry points that let a Cocos2d-x game reach Android and SDK features such as
 * payment, login, analytics, push, ads, updates, the webview, the camera and device info, and
 * sends asynchronous results back to Lua. Most calls forward to a helper and turn null results
 * into strings the script side can read. Results that arrive later travel the other way. Helpers
 * post EventItem, EventPay or EventWeb objects on the default EventBus, onEvent converts each one
 * into a pipe-separated string, and a Lua global is called on the GL thread. Nearly every method
 * reads the static activity and the instance that init sets, so init must run before any of them.
 */
package com.velreren.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velreren.authorize.Authorize;
import com.velreren.camera.Camera;
import com.velreren.demo.AppActivity;
import com.velreren.demo.MyApplication;
import com.velreren.notification.JMNotificationManager;
import com.velreren.pay.PayAgent;
import com.velreren.speech.SpeechRecorder;
import com.velreren.util.umeng.UmengAnalytics;
import com.velreren.util.umeng.UmengPush;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Holds the activity and webview in static fields, so one bridge serves the whole process at a
 * time.
 */
public class JNI {
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_NOTHING = -1;
    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_WIFI = 1;
    /**
     * Last value passed to device_setOrientation (1 landscape, 2 portrait), or 1 if that was never
     * called; it is stored even when it is neither 1 nor 2.
     */
    public static int screenOrientation = 1;
    /**
     * Replaced by init, so a JNI built earlier by getInstance is dropped, and only the instance
     * from init has a webview and receives bus events.
     */
    private static JNI instance = null;
    private static long s_oldTime = 0;
    /**
     * Set only by init; every static method that reads it needs init to have run first.
     */
    private static AppActivity context;
    /**
     * Created in init and used by the static webView_ methods through instance.
     */
    private Webview mWebview;

    /**
     * Creates a bare instance on first use, with no webview and no bus registration; init replaces
     * it.
     */
    public static JNI getInstance() {
        if (instance == null) {
            instance = new JNI();
        }
        return instance;
    }

    /**
     * Must run before any other method here: it fixes the activity, builds the webview on it and
     * subscribes the instance to EventBus so onEvent starts receiving posts.
     */
    public static void init(AppActivity parentContext) {
        instance = new JNI();
        context = parentContext;
        instance.mWebview = new Webview(context);
        // Registration comes after the fields are set, because events can only reach onEvent once
        // the instance is registered, and onEvent needs context to post to Lua.
        EventBus.getDefault().register(instance);
    }

    /**
     * Unregisters the current instance so the bus stops delivering events; the activity argument
     * is not read.
     */
    public static void onDestroy(AppActivity context) {
        EventBus.getDefault().unregister(instance);
    }

    public Webview getWebview() {

        return mWebview;
    }

    /**
     * Reports a scene change to Lua as an ordinary event, e.g. enterScene("lobby") sends
     * "app.enterScene|0|lobby" to Event_callBack.
     */
    public void enterScene(String sceneName) {
        nativeEventDidFinished("app.enterScene", 0, sceneName);
    }

    /**
     * Receives objects posted on the default EventBus. The event type picks the cast, so a poster
     * must pair each type code with the matching subclass or the cast fails. Null events and
     * unknown types are ignored.
     */
    public void onEvent(EventBase event) {
        if (event != null) {
            int type = event.getEventType();
            switch (type) {
                // Generic completion event: its id, code and message go to Event_callBack.
                case 0:
                    EventItem itemEvent = (EventItem) event;
                    nativeEventDidFinished(itemEvent.getID(), itemEvent.getCode(), itemEvent.getMsg());
                    break;
                case 1:
                    EventPay payEvent = (EventPay) event;
                    nativePaycallBack(payEvent.getCode(), payEvent.getMsg(), payEvent.getUid(), payEvent.getGid(), payEvent.getPrice(), payEvent.getPayType(), payEvent.getOrderNum(), payEvent.getGoodsName(), payEvent.getGoodsDesc(), payEvent.getResult());
                    break;
                // Opens the webview at the event's url with left/top 0 and width/height 1, then
                // loads that url again through updateURL. Each call returns false and does nothing
                // for a null or empty url.
                case 2:
                    EventWeb web = (EventWeb) event;
                    webView_show(web.getUrl(), 0, 0, 1, 1);
                    webView_updateUrl(web.getUrl());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Flattens a payment result into ten pipe-separated fields in the order
     * code|msg|uid|gid|price|payType|orderNum|goodsName|goodsDesc|result. Only msg and orderNum
     * are defaulted to ""; a null goodsName, goodsDesc or result is written as the text "null" by
     * string concatenation. For example code 0, msg "ok", uid 7, gid 3, price 600, payType 2,
     * orderNum "A1", goodsName "Gems", goodsDesc "x" and result "r" give
     * "0|ok|7|3|600|2|A1|Gems|x|r".
     */
    public void nativePaycallBack(final int code, String msg, final int uid, final int gid, final int price, final int payType, String orderNum, final String goodsName, final String goodsDesc, String result) {
        if (msg == null) {
            msg = "";
        }
        if (orderNum == null) {
            orderNum = "";
        }

        // A "|" inside any field would shift every later field on the Lua side, since the fields
        // carry no escaping.
        final String resultStr = code + "|" + msg + "|" + uid + "|" + gid + "|" + price + "|" + payType + "|" + orderNum + "|" + goodsName + "|" + goodsDesc + "|" + result;
        // The string is built on the calling thread, but the Lua call is queued to run on the GL
        // thread, which owns the Lua state, so this returns before Pay_callBack runs.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
                        "Pay_callBack", resultStr);
            }
        });
    }

    /**
     * Sends "eventID|code|msg" to the Lua global Event_callBack on the GL thread, after turning a
     * null id or message into "". For example id "login", code 1 and msg null give "login|1|".
     */
    public void nativeEventDidFinished(String eventID, final int code, String msg) {
        if (eventID == null) {
            eventID = "";
        }
        if (msg == null) {
            msg = "";
        }

        // The code is kept as the middle field, so a message that itself holds "|" cannot be told
        // apart from extra fields.
        final String resultStr = eventID + "|" + code + "|" + msg;
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Event_callBack", resultStr);
            }
        });
    }

    /**
     * 获取配置中key对应的字符串，取不到时返回默认值
     *
     * @param key
     * @param defaultString
     * @return
     */
    public static String config_getStringForKey(String key, String defaultString) {
        // A null from the config lookup is replaced by the default, so callers receive null only
        // when defaultString is null.
        String str = Util.getConfigStringForKey(context, key, defaultString);
        if (str == null) {
            str = defaultString;
        }
        return str;
    }

    /**
     * 支付；goodsDesc 中 "|" 之后的部分为优先支付方式
     */
    public static String pay_pay(int uid, int gid, int price, int payType, String orderNum, String goodsDesc, int platformPayCode, int checkPrice, String goodsJfGID) {
        // Splits an optional payment-type suffix off the description before paying. "Gold pack|3"
        // sets the preferred type to 3 and pays with "Gold pack". "|2" sets 2 and passes a null
        // description. No "|", or a null or empty description, leaves the preferred type at 1.
        if (goodsDesc != null && !"".equals(goodsDesc)) {
            int refPayCode = 1;
            // Only the first "|" counts, so "a|b|2" gives the suffix "b|2".
            int sIndex = goodsDesc.indexOf("|");
            if (sIndex >= 0) {
                String sfPayCode = goodsDesc.substring(sIndex + 1);
                // A suffix that is not a plain integer, including an empty one as in "Gold|",
                // throws NumberFormatException before any PayAgent state changes.
                refPayCode = Integer.valueOf(sfPayCode);
                // sIndex is 0 only when "|" is the first character, and then no description text
                // is left.
                if (sIndex - 1 < 0) {
                    goodsDesc = null;
                } else {
                    goodsDesc = goodsDesc.substring(0, sIndex);
                }
            }
            // The preferred type and the order id are set on PayAgent before PayGoods runs, so
            // that call sees the values for this purchase and not the ones from the last call.
            PayAgent.setRefPayCode(refPayCode);
        } else {
            PayAgent.setRefPayCode(1);
        }

        // An empty goodsJfGID is stored as null, the same as a missing one.
        if (goodsJfGID != null && !"".equals(goodsJfGID)) {
            PayAgent.setLuaOrderId(goodsJfGID);
        } else {
            PayAgent.setLuaOrderId(null);
        }

        // PayGoods' result is returned to the caller at once. A null result becomes "".
        String ret = PayAgent.PayGoods(uid, gid, price, payType, orderNum, goodsDesc, platformPayCode, checkPrice);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    /**
     * 获取当前启用短信支付的商品id
     *
     * @return
     */
    public static String pay_getEnableSmsPayGoodsIdList() {
        // Reads the static PayAgent.GoodsIDList as it stands now. A null list is returned as "".
        String ret = PayAgent.GoodsIDList;
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public static void pay_setGoodsJfidListString(String Jfidlist) {
    }

    public static void pay_setWechat(String wechat) {

    }

    /**
     * 安装apk（未实现，始终返回false）
     *
     * @param url
     */
    public static boolean apk_install(String url, String packageName) {
        if (url == null || url.equals("")) {
            return false;
        }
        return false;
    }

    /**
     * 检查应用是否已经安装
     *
     * @param pkg
     */
    public static boolean apk_checkInstall(String pkg) {
        // The special name "weixin" is answered by WeChat.hasWeChat. Any other non-empty name is
        // treated as a package name and checked through Util. A null or empty name gives false.
        boolean ret = false;

        if (pkg != null && !pkg.equals("")) {
            if (pkg.equals("weixin")) {
                ret = WeChat.hasWeChat();
            } else {
                ret = Util.isAppExsit(context, pkg);
            }
        }

        return ret;
    }

    /**
     * 分享文字到weixin
     *
     * @param text
     * @param type
     * @return
     */
    public static boolean share_text2WX(String text, int type) {
        return WeChat.shareText2WX(text, type);
    }

    /**
     * 分享图片到WX
     *
     * @param fileName
     * @param type
     * @return
     */
    public static boolean share_image2WX(String fileName, int type) {
        return WeChat.shareImage2WX(fileName, type);
    }

    /**
     * 创建一个web的分享
     *
     * @return
     */
    public static boolean share_web2WX(String url, String title, String descript, String imgPath, int shareType) {
        return WeChat.shareWeb2WX(url, title, descript, imgPath, shareType);
    }

    /**
     * QQ.share2Friends takes the url last, unlike this method's parameters. The result is always
     * true, whatever the share call does.
     */
    public static boolean share_web2QQ(String url, String title, String descript, String imgPath) {
        QQ.share2Friends(title, descript, imgPath, url);
        return true;
    }

    /**
     * Same argument reordering as share_web2QQ, and also always returns true.
     */
    public static boolean share_web2QZone(String url, String title, String descript, String imgPath) {
        QQ.share2QZone(title, descript, imgPath, url);
        return true;
    }

    /**
     * 显示webview
     *
     * @param url
     * @return
     */
    public static boolean webView_show(String url, final float left, final float top, final float width,
                                       final float height) {
        // Both webView_show overloads and the other webView_ calls use instance.mWebview, which
        // exists only after init. A null or empty url returns false without touching the webview.
        if (url != null && !url.equals("")) {
            instance.mWebview.displayWebView(url, left, top, width, height);
            return true;
        }
        return false;
    }

    /**
     * 显示webview，不更新Url
     *
     * @return
     */
    public static boolean webView_show() {
        // Redisplays the webview with whatever page it already holds, and returns the webview's
        // own result.
        return instance.mWebview.displayWebview();
    }

    /**
     * Loads a new url into the existing webview without calling displayWebView. A null or empty
     * url returns false.
     */
    public static boolean webView_updateUrl(String url) {
        if (url != null && !url.equals("")) {
            instance.mWebview.updateURL(url);
            return true;
        }
        return false;
    }

    /**
     * 回收webview
     */
    public static void webView_remove() {
        instance.mWebview.removeWebView();
    }

    public static void st_beginLogPageView(String pageName) {
        UmengAnalytics.onPageStart(pageName);
    }

    public static void st_endLogPageView(String pageName) {
        UmengAnalytics.onPageEnd(pageName);
    }

    /**
     * The event calls pass the activity to the analytics helper, while the page-view calls above
     * pass only the page name.
     */
    public static void st_event(String eventId, String label) {
        UmengAnalytics.onEvent(context, eventId, label);
    }

    public static void st_beginEvent(String eventId, String label) {
        UmengAnalytics.onEventBegin(context, eventId, label);
    }

    public static void st_endEvent(String eventId, String label) {
        UmengAnalytics.onEventEnd(context, eventId, label);
    }

    /**
     * The money and pubModel values are divided by 100.0 before reporting, so 650 becomes 6.5 and
     * 25 becomes 0.25. The item id is sent as its decimal string.
     */
    public static void st_pay(int money, int itemID, int amount, int pubModel, int source) {
        double d_money = money / 100.0;
        double d_coin = pubModel / 100.0;
        UmengAnalytics.pay(d_money, String.valueOf(itemID), amount, d_coin, source);
    }

    /**
     * Unlike st_pay, the money value is passed without scaling.
     */
    public static void st_buy(int itemID, int amount, int money) {
        UmengAnalytics.buy(String.valueOf(itemID), amount, money);
    }

    public static void st_use(int itemID, int amount, int price) {
        UmengAnalytics.use(String.valueOf(itemID), amount, price);
    }

    public static void st_bonus(int itemID, int amount, int price, int type) {
        UmengAnalytics.bonus(String.valueOf(itemID), amount, price, type);
    }

    public static void st_setUserLevel(int level) {
        UmengAnalytics.setPlayerLevel(level);
    }

    /**
     * Skips the report entirely when userId is null or empty, so gender, age and source are
     * dropped as well.
     */
    public static void st_setUserInfo(String userId, int gender, int age, String source) {
        if (userId != null && !userId.equals("")) {
            UmengAnalytics.setPlayerInfo(userId, gender, age, source);
        }
    }

    /**
     * Reports the sign-in only when both provider and userId are non-empty.
     */
    public static void st_onProfileSignIn(String provider, String userId) {
        if (provider != null && !provider.equals("") && userId != null && !userId.equals("")) {
            UmengAnalytics.onProfileSignIn(provider, userId);
        }
    }

    public static String device_getVersion() {
        return Util.getVersion(context);
    }

    /**
     * 获得VersionCode
     * @return
     */
    public static int device_getVersionCode() {
        // Stays 0 when there is no activity, package manager or package name, or when the lookup
        // throws NameNotFoundException, so 0 means the code could not be read.
        int versionCode = 0;

        try {
            if (context != null && context.getPackageManager() != null
                    && context.getPackageName() != null && !context.getPackageName().equals("")) {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                if (info != null) {
                    versionCode = info.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static int device_getOperator() {
        return Util.getOperator(context);
    }

    /**
     * 获取网络连接类型
     *
     * @return
     */
    public static int device_getApnType() {
        // Maps the active network to the NETWORK_ constants. No active network gives -1 and Wi-Fi
        // gives 1. Mobile subtypes are split into 3G, 2G and LTE lists. Any other mobile subtype,
        // and any other transport such as ethernet, gives 0. For example HSPA gives 3, EDGE gives
        // 2 and LTE gives 4.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when nothing is connected, so this check must come
        // before getType.
        if (networkInfo == null) {
            return NETWORK_NOTHING;
        }
        int nType = networkInfo.getType();
        // Wi-Fi is tested first; everything below applies only to mobile and to other non-Wi-Fi
        // transports.
        if (nType != ConnectivityManager.TYPE_WIFI) {
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                int mobileType = networkInfo.getSubtype();

                //3g
                if ((mobileType == TelephonyManager.NETWORK_TYPE_UMTS)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_HSDPA)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_HSPAP)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_HSPA)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_EHRPD)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_EVDO_A)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_HSUPA)) {
                    return NETWORK_3G;
                }
                //2g
                if ((mobileType == TelephonyManager.NETWORK_TYPE_GPRS)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_EDGE)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_CDMA)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_1xRTT)
                        || (mobileType == TelephonyManager.NETWORK_TYPE_IDEN)) {
                    return NETWORK_2G;
                }
                // Only LTE counts as 4G; newer subtypes reach the NETWORK_UNKNOWN return below.
                if (mobileType == TelephonyManager.NETWORK_TYPE_LTE) {
                    return NETWORK_4G;
                }
            }

            return NETWORK_UNKNOWN;
        } else {
            return NETWORK_WIFI;
        }
    }

    public static String device_getDeviceName() {
        return Build.MODEL;
    }

    public static String device_getDeviceInfo() {
        // Returns "model|release|resolution", where release is the Android version string, e.g.
        // "Pixel|13|1080x2400" if Util formats resolution that way.
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String resolution = Util.getResolution(context);

        return model + "|" + osVersion + "|" + resolution;
    }

    public static int device_getChannelId() {
        return Util.getChannelID(context);
    }

    /**
     * 震动
     *
     * @param duration 时长(毫秒)
     */
    public static void device_vibrate(int duration) {
        // The duration is in milliseconds. On API 26 and above, createOneShot throws
        // IllegalArgumentException for a duration of 0 or less.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 and up require a VibrationEffect, older versions take the duration directly.
            vib.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(duration);
        }
    }

    /**
     * 向客服求救
     *
     * @return
     */
    public static boolean device_callService(final int id, final String phoneNum) {
        // Starts a dial to customer service. It returns false when the operator value is 0 or when
        // a needed phone-state permission request returns false. Otherwise it returns true once
        // the dial is queued on the UI thread, before the dialer opens.
        boolean ret = false;
        int operatorValue = Util.getOperator(context);
        Log.i("JNI", "device_callService:operatorValue=" + operatorValue);
        // The operator code from Util decides whether dialing is tried at all; 0 returns false
        // with nothing else done.
        if (operatorValue != 0) {
            boolean isGranted = PermissionUtils.getPhonePermissionIsGranted(context);
            Log.i("device_callService", "isGranted=" + isGranted);
            // Runtime permission checks exist only on API 23 and above, so older devices go
            // straight to dialing without a request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isGranted) {
                    // Request code 102 tags this READ_PHONE_STATE request. A true result lets the
                    // dial continue right away, whether or not the user has answered yet.
                    ret = PermissionUtils.requestPermission(context, Manifest.permission.READ_PHONE_STATE, 102);
                    Log.i("device_callService", "ret=" + ret);
                    if (!ret) {
                        return ret;
                    }
                }
            }
            // Starting an activity and creating the floating view must happen on the UI thread, so
            // all the work is posted there, and any exception is only printed.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Flag on the activity, set before the dialer opens.
                        context.callout = true;

                        String phoneNumStr = phoneNum;
                        // Falls back to the configured service number when no number is passed or
                        // an empty one is passed.
                        if (TextUtils.isEmpty(phoneNumStr)) {
                            phoneNumStr = Util.getServiceCall(context);
                        }
                        // Dashes are removed before the "tel:" scheme is added, so "12-34" becomes
                        // "tel:1234".
                        phoneNumStr = phoneNumStr.replace("-", "");
                        phoneNumStr = "tel:" + phoneNumStr;
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumStr));
                        context.startActivity(myIntentDial);
                        // The floating view is created after the dialer is started and receives
                        // the id and the app version string.
                        context.createFloatView(String.valueOf(id), Util.getVersion(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ret = true;
        }

        return ret;
    }


    /**
     * 相机调用
     *
     * @param type
     * @return
     */
    public static boolean device_camera(int type) {
        // Always returns true; the result of showCamera is not reported.
        Camera.getInstance(context).showCamera(context, type);
        return true;
    }

    /**
     * 创建一个本地通知
     *
     * @param text
     * @param delay
     * @return
     */
    public static boolean device_notification(String title, String text, int delay) {
        // The notification calls all go through the JMNotificationManager singleton with the
        // activity as context and return its results unchanged.
        return JMNotificationManager.getInstance().addMessage(context, title, text,
                delay);
    }

    /**
     * 清除所有通知
     *
     * @return
     */
    public static boolean device_clearAllNotification() {
        return JMNotificationManager.getInstance().clearMessageList(context);
    }

    public static String device_getNotificationSent() {
        return JMNotificationManager.getInstance().getNotificationSentFromPreferences(
                context);
    }

    public static void device_clearNotificationSent() {
        JMNotificationManager.getInstance().clearNotificationSent(context);
    }

    public static String device_getNotificationClicked() {
        return JMNotificationManager.getInstance().getNotificationClickedFromPreferences(
                context);
    }

    public static void device_clearNotificationClicked() {
        JMNotificationManager.getInstance().clearNotificationClicked(context);
    }

    /**
     * The push alias and tag calls forward their arguments to UmengPush as they are, with no null
     * or empty checks here.
     */
    public static void device_setPushAlias(String alias, String aliasType) {
        UmengPush.setAlias(alias, aliasType);
    }

    public static void device_addPushAlias(String alias, String aliasType) {
        UmengPush.addAlias(alias, aliasType);
    }

    public static void device_deletePushAlias(String alias, String aliasType) {
        UmengPush.deleteAlias(alias, aliasType);
    }

    public static void device_getPushTags() {
        UmengPush.getTags();
    }

    public static void device_addPushTags(String tags) {
        UmengPush.addTags(tags);
    }

    public static void device_deletePushTags(String tags) {
        UmengPush.deleteTags(tags);
    }

    public static void device_getPushWeightedTags() {
        UmengPush.getWeightedTags();
    }

    public static void device_addPushWeightedTags(String tags) {
        UmengPush.addWeightedTags(tags);
    }

    public static void device_deletePushWeightedTags(String tags) {
        UmengPush.deleteWeightedTags(tags);
    }

    public static String device_getPushToken() {
        return UmengPush.getToken();
    }

    public static String device_getUserDataSavePath() {
        return Util.getSavePath(context);
    }

    /**
     * A null UUID from Authorize is returned as "".
     */
    public static String device_getUUID(String timeStr) {
        String ret = Authorize.getInstance().getUUID(timeStr);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    /**
     * Unlike device_getUUID, a null result here becomes the four-letter string "null", not "".
     * This method calls UUID.getUDID.
     */
    public static String device_getOldUUID() {
        String ret = UUID.getUDID(context);
        if (ret == null) {
            ret = "null";
        }
        return ret;
    }

    /**
     * Calls UUID.getUUID, the other way round from device_getOldUUID, and also turns null into the
     * string "null".
     */
    public static String device_getUDID() {
        String ret = UUID.getUUID(context);
        if (ret == null) {
            ret = "null";
        }
        return ret;
    }

    public static boolean device_isSupportSmsPay() {
        return PayAgent.isSupportSmsPay();
    }

    public static boolean device_copyString(String string) {
        return Util.copyString(context, string);
    }

    public static String device_getPasteString() {
        return Util.getPasteString(context);
    }

    public static String device_getIMEI() {
        return Util.getIMEI(context);
    }

    public static String device_getPackageInfoStringForKey(String key, String defValue) {
        return Util.getPackageInfoStringForKey(context, key, defValue);
    }

    public static boolean device_setPackageInfoStringForKey(String key, String value) {
        return Util.setPackageInfoStringForKey(context, key, value);
    }

    public static void app_setUid(int uid) {
        PayAgent.setUid(uid);
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public static boolean app_isNetworkConnected() {
        return NetUtil.isNetworkConnected(context);
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public static int app_getNetworkType() {
        return NetUtil.getNetworkType(context);
    }

    /**
     * 应用启动到现在的用时(毫秒)
     *
     * @return
     */
    public static int app_getLaunchDuration() {
        // Time in milliseconds since MyApplication.LAUNCHTIME, narrowed to int, so the value fits
        // only up to Integer.MAX_VALUE ms, about 24.8 days.
        return (int) (System.currentTimeMillis() - MyApplication.LAUNCHTIME);
    }

    /**
     * A null app name is returned as "".
     */
    public static String app_getAppName() {
        String ret = Util.getAppName(context);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public static String app_getPackageName() {
        return context.getPackageName();
    }


    public static String app_authorizeTypeList() {
        return Authorize.getInstance().getAuthorizeTypeList();
    }

    public static boolean app_isAuthorizeIniting() {
        return Authorize.getInstance().isAuthorizeIniting();
    }

    public static boolean app_isAuthorizeInitSuccess() {
        return Authorize.getInstance().isAuthorizeInitSuccess();
    }

    public static boolean app_isAuthorizeLogining() {
        return Authorize.getInstance().isAuthorizeLogining();
    }

    public static boolean app_isAuthorizeLoginSuccess() {
        return Authorize.getInstance().isAuthorizeLoginSuccess();
    }

    public static boolean app_isWaitAuthorizeLogin() {
        return Authorize.getInstance().isWaitAuthorizeLogin();
    }

    /**
     * The nickname and head-url getters both turn a null from Authorize into "".
     */
    public static String app_getChannelNickname() {
        String ret = Authorize.getInstance().getNickname();
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public static String app_getChannelHeadUrl() {
        String ret = Authorize.getInstance().getHeadUrl();
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public static boolean customized_isLaunchFromCenter() {
        return Authorize.getInstance().isLaunchFromCenter();
    }

    public static int app_getMuteStatus() {
        return Authorize.getInstance().getMuteStatus();
    }

    public static boolean app_exit() {
        return Authorize.getInstance().exit();
    }

    public static boolean app_showExit() {
        return Authorize.getInstance().showExit();
    }

    public static boolean app_showLogin() {
        return Authorize.getInstance().showLogin();
    }

    public static void app_authorizeLoginWithType(int authorizeType) {
        Authorize.getInstance().authorizeLoginWithType(authorizeType);
    }

    /**
     * 通知授权sdk进入场景
     *
     * @param flag
     */
    public static boolean app_authorizeDidEnterScene(int flag) {
        return Authorize.getInstance().authorizeDidEnterScene(flag);
    }

    public static boolean customized_openGameCenter() {
        return Authorize.getInstance().openGameCenter();
    }

    public static boolean customized_openKyy(String cpId, String cpKey) {
        return Authorize.getInstance().openKyy(cpId, cpKey);
    }


    /**
     * 是否支持从网络更新
     *
     * @return
     */
    public static boolean update_isSupportUpdate() {
        return UpdateAPK.getInstance().isSupportUpdate();
    }

    /**
     * 是否已经下载包
     *
     * @return
     */
    public static boolean update_isDidDownload() {
        return UpdateAPK.getInstance().isDidDownload();
    }

    public static void update_pauseDownload() {
        UpdateAPK.getInstance().pauseDownload();
    }

    public static void update_resumeDownload() {
        UpdateAPK.getInstance().resumeDownload();
    }

    public static boolean update_isDownloading() {
        return UpdateAPK.getInstance().isDownloading();
    }

    public static void update_setWifiOnly(boolean wifiOnly) {
        UpdateAPK.getInstance().setWifiOnly(wifiOnly);
    }

    /**
     * 下载包
     *
     * @param downloadUrl
     * @return
     */
    public static boolean update_download(String downloadUrl, String md5) {
        // Always returns true after starting the download, so the result does not show whether the
        // download succeeded; use update_isDownloading, update_isDidDownload and
        // update_getCurProgress for that.
        UpdateAPK.getInstance().downloadUpdate(downloadUrl, md5);
        return true;
    }


    public static void update_setSilentDownload(boolean silent) {
        UpdateAPK.getInstance().setSilentDownload(silent);
    }

    public static boolean update_isSilentDownload() {
        return UpdateAPK.getInstance().isSilentDownload();
    }

    /**
     * 安装包
     *
     * @return
     */
    public static boolean update_install() {
        // Always returns true whatever installUpdate does.
        UpdateAPK.getInstance().installUpdate();
        return true;
    }

    public static String update_getDownloadedPath(String downloadUrl, String md5) {
        return UpdateAPK.getInstance().getDownloadedPath(downloadUrl, md5);
    }

    public static int update_getCurProgress() {
        return UpdateAPK.getInstance().getCurProgress();
    }

    /**
     * Same effect as update_setWifiOnly.
     */
    public static void update_setWifiOnlyDownload(boolean wifiOnly) {
        UpdateAPK.getInstance().setWifiOnly(wifiOnly);
    }

    /**
     * Same effect as update_setSilentDownload.
     */
    public static void update_setSilenceDownload(boolean silence) {
        UpdateAPK.getInstance().setSilentDownload(silence);
    }

    public static void speech_startRecord() {
        SpeechRecorder.getInstance().startRecord();
    }

    public static void speech_stopRecord(boolean isSpeechVolume) {
        SpeechRecorder.getInstance().stopRecord(isSpeechVolume);
    }

    /**
     * 返回外部存储下的 /ddz/image/ 目录
     *
     * @return
     */
    public static String device_getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().toString() + "/ddz/image/";
    }

    /**
     * 更新的用户信息
     *
     * @param key
     * @param value
     */
    public static void update_player_info(String key, String value) {
        Authorize.getInstance().updatePlayerInfo(key, value);
    }

    /**
     * 更新更多信息
     *
     * @param key
     * @param value
     * @param extraData
     */
    public static void update_player_more_info(String key, String value, String extraData) {
        Authorize.getInstance().updatePlayerMoreInfo(key, value, extraData);
    }

    /**
     * Opens url in a new task. With a package name, the package must be installed or the method
     * returns false, and the intent is sent to that app only. A null url returns false. If no
     * activity can handle the intent, startActivity throws ActivityNotFoundException to the
     * caller.
     */
    public static boolean rateToMarketApp(String url, String pkg) {
        boolean ret = false;
        // A null package name lets any app open the url.
        if ((pkg == null || isApplicationExist(pkg)) && url != null) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the target app start its own task instead of joining the game's.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pkg != null) {
                it.setPackage(pkg);
            }
            context.startActivity(it);
            ret = true;
        }
        return ret;
    }

    /**
     * 获取PackageManager中获取当前应用程序列表. 判断packageName包名的应用是否存在
     *
     * @param packageName
     * @return
     */
    public static boolean isApplicationExist(String packageName) {
        // Scans every installed package in order and returns true at the first exact match. A null
        // packageName never matches, so it gives false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);

        if (pinfo != null) {
            int size = pinfo.size();
            for (int i = 0; i < size; ++i) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * 是指定手机
     *
     * @return
     */
    public static boolean ad_isSpecifyPhone() {
        return AdUtil.isSpecifyPhone();
    }

    /**
     * The ad calls log their own name under the "JNI" tag and then pass every argument to AdUtil
     * unchanged.
     */
    public static void ad_loadAndShowNative(final String adType, final int id, final float width, final float height, final float x, final float y, final String followView, final boolean force_close, final boolean isError) {
        Log.i("JNI", "ad_loadAndShowNative");
        AdUtil.loadAndShowNative(adType,id, width, height, x, y, followView, force_close, isError);
    }

    public static void ad_loadNative(final String adType, final int type) {
        Log.i("JNI", "ad_loadNative");
        AdUtil.loadNative(adType,type, false);
    }

    public static void ad_showNative(final String adType, final int id, final float width, final float height, final float x, final float y, final String followView, final boolean force_close) {
        Log.i("JNI", "ad_showNative");
        AdUtil.showNative(adType,id, width, height, x, y, followView, force_close);
    }

    public static boolean ad_clearNative(final String adType, final int id) {
        Log.i("JNI", "ad_clearNative");
        return AdUtil.clearNative(adType,id);
    }

    public static void ad_loadAndShowNativeExpress(final String adType, final int id, final float width, final float height, final float x, final float y, final boolean force_close, final boolean isError) {
        Log.i("JNI", "ad_loadAndShowNativeExpress");
        AdUtil.loadAndShowNativeExpress(adType,id, width, height, x, y, force_close, isError);
    }

    public static void ad_loadNativeExpress(final String adType, final int type) {
        Log.i("JNI", "ad_loadNativeExpress");
        AdUtil.loadNativeExpress(adType,type, false);
    }

    public static void ad_showNativeExpress(final String adType, final int id, final float width, final float height, final float x, final float y, final boolean force_close) {
        Log.i("JNI", "ad_showNativeExpress");
        AdUtil.showNativeExpress(adType,id, width, height, x, y, force_close);
    }

    public static boolean ad_clearNativeExpress(final String adType, final int id) {
        Log.i("JNI", "ad_clearNativeExpress");
        return AdUtil.clearNativeExpress(adType,id);
    }

    public static void ad_loadAndShowBanner(final String adType, final int id, final float width, final float height, final float x, final float y, final boolean force_close) {
        Log.i("JNI", "ad_loadAndShowBanner");
        AdUtil.loadAndShowBanner(adType,id, width, height, x, y, force_close);
    }

    public static void ad_loadBanner(final String adType, final int type) {
        Log.i("JNI", "ad_loadBanner");
        AdUtil.loadBanner(adType,type);
    }


    /**
     * Unlike the other banner calls, this one takes no adType and passes only the id and layout
     * values.
     */
    public static void ad_showBanner(final int id, final float width, final float height, final float x, final float y) {
        Log.i("JNI", "ad_showBanner");
        AdUtil.showBanner(id, width, height, x, y);
    }

    public static boolean ad_clearBanner(final String adType, final int type) {
        Log.i("JNI", "ad_clearBanner");
        return AdUtil.clearBanner(adType,type);
    }

    //插屏
    public static void ad_loadAndShowInterstitial(final String adType, final int type) {
        Log.i("JNI", "ad_loadAndShowInterstitial");
        AdUtil.loadAndShowInterstitial(adType,type);
    }

    public static void ad_loadInterstitial(final String adType, final int type) {
        Log.i("JNI", "ad_loadInterstitial");
        AdUtil.loadInterstitial(adType,type);
    }

    public static void ad_showInterstitial(final String adType, final int type) {
        Log.i("JNI", "ad_showInterstitial");
        AdUtil.showInterstitial(adType,type);
    }

    public static boolean ad_clearInterstitial(final String adType, final int type) {
        Log.i("JNI", "ad_clearInterstitial");
        return AdUtil.clearInterstitial(adType,type);
    }

    //视频
    public static void ad_loadAndShowVideo(final String adType, final int type) {
        Log.i("JNI", "ad_loadAndShowVideo");
        AdUtil.loadAndShowVideo(adType, type);
    }

    public static void ad_loadVideo(final String adType, final int type) {
        Log.i("JNI", "ad_loadVideo");
        AdUtil.loadVideo(adType, type);
    }

    public static void ad_showVideo(final String adType, final int type) {
        Log.i("JNI", "ad_showVideo");
        AdUtil.showVideo(adType, type);
    }

    public static boolean ad_clearVideo(final String adType, final int type) {
        Log.i("JNI", "ad_clearVideo");
        return AdUtil.clearVideo(adType, type);
    }

    //穿山甲视频
    public static void ad_loadAndShowTTVideo(final String adType, final int type) {
        Log.i("JNI", "ad_loadAndShowTTVideo");
        AdUtil.loadAndShowTTVideo(adType, type);
    }

    public static void ad_loadTTVideo(final String adType, final int type) {
        Log.i("JNI", "ad_loadTTVideo");
        AdUtil.loadTTVideo(adType, type);
    }

    public static void ad_showTTVideo(final String adType, final int type) {
        Log.i("JNI", "ad_showTTVideo");
        AdUtil.showTTVideo(adType, type);
    }

    public static boolean ad_clearTTVideo(final String adType, final int type) {
        Log.i("JNI", "ad_clearTTVideo");
        return AdUtil.clearTTVideo(adType, type);
    }

    public static void ad_clearAll() {
        Log.i("JNI", "ad_clearAll");
        AdUtil.clearAll();
    }

    /**
     * The visibility setters pass the type and flag straight to AdUtil and log nothing.
     */
    public static void ad_setNativeVisible(int type, boolean visiable){
        AdUtil.setNativeVisible(type, visiable);
    }

    public static void ad_setNativeExpressVisible(int type, boolean visiable){
        AdUtil.setNativeExpressVisible(type, visiable);
    }

    public static void ad_setBannerVisible(int type, boolean visiable){
        AdUtil.setBannerVisible(type, visiable);
    }

    public static void ad_setAdUserProtocolAgreeState(boolean state) {
        AdUtil.setAdUserProtocolState(state);
    }

    /**
     * Converts using the activity, so the result depends on the display density of the current
     * device.
     */
    public static int native_dip2px(int res) {
        return NativeUtil.dip2px(context, res);
    }

    public static boolean ad_getIsHasSdk() {
        return AdUtil.getIsHasSdk();
    }

    public static void app_goToSocialCenter() {
        Authorize.getInstance().goToSocialCenter();
    }

    /**
     * Stores the requested value in screenOrientation before acting on it. Only 1 and 2 change the
     * activity's orientation; any other value is stored but leaves the screen as it is.
     */
    public static void device_setOrientation(int orientation) {
        //1-横屏, 2-竖屏
        screenOrientation = orientation;
        if (orientation == 1) {
            // Landscape that follows the sensor in either direction.
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == 2) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Can be called from any thread: the toast is built and shown on the UI thread.
     */
    public static void device_toast(final String toast) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // LENGTH_SHORT fixes the display time. A null message is passed on to makeText as
                // it is.
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
