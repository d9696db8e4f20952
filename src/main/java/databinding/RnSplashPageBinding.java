/*
 * Inflates the splash page and keeps its FrameLayout root and the ReactRootView inside it, in
 * which a React Native screen can be started.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.ReactRootView;

/**
 * View binding of res/layout/rn_splash_page.xml, written by hand as the binding generator would
 * write it, with only the members the app uses.
 */
public final class RnSplashPageBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ReactRootView rnSplashPageScreenView;

    private RnSplashPageBinding(@NonNull FrameLayout rootView, @NonNull ReactRootView rnSplashPageScreenView) {
        this.rootView = rootView;
        this.rnSplashPageScreenView = rnSplashPageScreenView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RnSplashPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout attributes stay unapplied until it is
        // placed; the resources come from the banking library's R, written out in full.
        View root = inflater.inflate(com.banking.bankinglibrary.R.layout.rn_splash_page, null, false);
        return new RnSplashPageBinding((FrameLayout) root,
                root.findViewById(com.banking.bankinglibrary.R.id.rn_splash_page_screen_view));
    }
}
