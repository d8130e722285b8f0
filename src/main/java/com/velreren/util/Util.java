/*
 * Static lookups on an Android context: values from the bundled config XML, package and device
 * facts, clipboard text and a private string store. None of them keeps state of its own, so each
 * call asks the platform again, and getChannelID and getServiceCall both read through the same
 * config loop.
 */
package com.velreren.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanneRia.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;

public class Util {

    /**
     * Return values of getOperator; OPERATOR_NONE means no SIM operator code could be read.
     */
    public static final int OPERATOR_NONE = 0;
    public static final int OPERATOR_CHINA_MOBILE = 1;
    public static final int OPERATOR_CHINA_UNICOM = 2;
    public static final int OPERATOR_CHINA_TELECOM = 3;
    public static final int OPERATOR_OTHER = 4;

    /**
     * Name of the SharedPreferences file behind the two PackageInfo string accessors.
     */
    private static final String PREFERENCES_NAME = "package_info";

    /**
     * Walks the pull events of the config XML resource and returns the value attribute of the
     * first item element whose key attribute equals key; that value is null if the item has no
     * value attribute. Reaching the end without a match, or hitting any parse error, gives
     * defaultString, and the parser is closed on every path.
     */
    public static String getConfigStringForKey(Context context, String key, String defaultString) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.config);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())
                        && key.equals(parser.getAttributeValue(null, "key"))) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return defaultString;
    }

    public static int getChannelID(Context context) {
        try {
            // A missing entry parses the default "0". A value such as "12a" throws, and that case
            // also ends as 0.
            return Integer.parseInt(getConfigStringForKey(context, "channel_id", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getServiceCall(Context context) {
        return getConfigStringForKey(context, "service_call", "");
    }

    public static boolean isAppExsit(Context context, String packageName) {
        try {
            // hasWeChat and WeChat.share depend on this check: any package that the manager
            // resolves counts as installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static int getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The value is the operator code of the SIM, or empty when none can be read.
        String simOperator = tm.getSimOperator();
        if (TextUtils.isEmpty(simOperator)) {
            return OPERATOR_NONE;
        }
        // Any non-empty code outside these lists returns OPERATOR_OTHER.
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_CHINA_TELECOM;
            default:
                return OPERATOR_OTHER;
        }
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Physical pixels in the current orientation, for example "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getSavePath(Context context) {
        // Falls back to internal storage when the external files folder is unavailable. The result
        // always ends with a separator, so callers can append a file name directly.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean copyString(Context context, String string) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label; copyString reports true whenever setPrimaryClip returns
        // without throwing.
        cm.setPrimaryClip(ClipData.newPlainText(null, string));
        return true;
    }

    public static String getPasteString(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // An empty clipboard, an empty clip or a first item without text each give "" instead of
        // null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static String getIMEI(Context context) {
        // The ID comes from UUID.readDeviceID, not from the telephony service.
        return UUID.readDeviceID(context);
    }

    public static String getPackageInfoStringForKey(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static boolean setPackageInfoStringForKey(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded; that result is the
        // boolean passed back.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app, and both accessors open the same store by
        // name.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
