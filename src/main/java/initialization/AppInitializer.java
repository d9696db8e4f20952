package initialization;

import android.app.Application;

import com.banking.AppComponent;

import dagger.hilt.internal.GeneratedComponentManager;

/** Starts what a logged-in session needs once the login has succeeded. */
public final class AppInitializer {

    private AppInitializer() {
    }

    /** The session's screens are tracked from now on, so that logout can close them all. */
    public static void init(Application application) {
        Object component = ((GeneratedComponentManager<?>) application).generatedComponent();
        ((AppComponent) component).activityNavigator().init(application);
    }
}
