/*
 * Reads versionName from the package manager for the context's own package. Both a missing package
 * and a manifest with no version name become AppPropertyException, so a returned value is never
 * null.
 */
package version;

import android.content.Context;
import android.content.pm.PackageManager;

import com.di.mobilesdk.exceptions.AppPropertyException;

/** The app's version, as its manifest names it. */
public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getVersionName(Context context) throws AppPropertyException {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AppPropertyException("No package " + context.getPackageName());
        }
        if (versionName == null) {
            throw new AppPropertyException("The manifest names no version");
        }
        return versionName;
    }
}
