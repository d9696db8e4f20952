package primer;

import android.app.Application;

/**
 * Stand-in for the Primer partner SDK, which no public registry serves. Nothing in this app
 * configures the partner, so it reports itself disabled and has nothing to tear down.
 */
public final class Primer {

    private Primer() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void onAllActivitiesDestroyed(Application application) {
    }
}
