package android.support.v4.app;

import android.content.Context;

/**
 * Stand-in for the Android support library's ActivityCompat, which no registry serves as a jar:
 * hands the permission check on to the platform.
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // A null permission goes straight to the platform here, whereas the support library throws
        // IllegalArgumentException first.
        return context.checkSelfPermission(permission);
    }
}
