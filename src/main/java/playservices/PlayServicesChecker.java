package playservices;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * What the attribution screen asks about Google Play services on this device.
 */
public final class PlayServicesChecker {

    /** Google Play services no longer supports Android versions below this one. */
    private static final int MIN_SUPPORTED_SDK = Build.VERSION_CODES.M;

    /** The OpenGL ES version Google Maps (API v2) needs. */
    private static final int MAPS_GL_ES_VERSION = 0x20000;

    private PlayServicesChecker() {
    }

    /** Play services' status code ({@link ConnectionResult}). */
    public static int getAvailabilityStatus(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isUpToDate(Context context) {
        return getAvailabilityStatus(context) == ConnectionResult.SUCCESS;
    }

    /** Whether the device can show Google Maps: OpenGL ES 2.0. */
    public static boolean isDeviceSupported(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = activityManager == null ? null : activityManager.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= MAPS_GL_ES_VERSION;
    }

    /** Whether this Android version is one Play services has dropped. */
    public static boolean isDeprecated(Context context) {
        return Build.VERSION.SDK_INT < MIN_SUPPORTED_SDK;
    }
}
