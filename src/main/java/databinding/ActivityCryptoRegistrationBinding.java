/*
 * Inflates the crypto registration screen and passes its root, toolbar, registration widget and
 * nested loading binding to a private constructor that only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.banking.nydig.R;

import widget.RegistrationWidget;

/**
 * View binding of res/layout/activity_crypto_registration.xml, written by hand as the binding
 * generator would write it, with only the members the app uses.
 */
public final class ActivityCryptoRegistrationBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbarLayout;

    @NonNull
    public final RegistrationWidget registrationWidget;

    @NonNull
    public final LayoutCryptoLoadingBinding loadingLayout;

    private ActivityCryptoRegistrationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbarLayout,
                                              @NonNull RegistrationWidget registrationWidget,
                                              @NonNull LayoutCryptoLoadingBinding loadingLayout) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.registrationWidget = registrationWidget;
        this.loadingLayout = loadingLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCryptoRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-dependent layout parameters; it must be a
        // LinearLayout.
        View root = inflater.inflate(R.layout.activity_crypto_registration, null, false);
        // The loading layout is wrapped by LayoutCryptoLoadingBinding, which casts it to
        // FrameLayout and finds its loading_view inside; the other two lookups search the whole
        // inflated tree.
        return new ActivityCryptoRegistrationBinding((LinearLayout) root, root.findViewById(R.id.toolbar_layout),
                root.findViewById(R.id.registration_widget),
                LayoutCryptoLoadingBinding.bind(root.findViewById(R.id.loading_layout)));
    }
}
