package callbacks;

import android.app.Activity;

/**
 * Told when an IFSActivityController it registered with is destroyed.
 */
public interface LifecycleListener {
    void onActivityDestroyed(Activity activity);
}
