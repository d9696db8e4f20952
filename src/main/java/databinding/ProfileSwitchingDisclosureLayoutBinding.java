/*
 * Inflates the profile switching disclosure: a LinearLayout root with a WebView and an accept
 * button, each looked up by id once and stored.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.IFSButton;

/**
 * View binding of res/layout/profile_switching_disclosure_layout.xml, written by hand as the binding generator would
 * write it, with only the members the app uses.
 */
public final class ProfileSwitchingDisclosureLayoutBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final WebView webView;
    @NonNull
    public final IFSButton acceptButton;

    private ProfileSwitchingDisclosureLayoutBinding(@NonNull LinearLayout rootView, @NonNull WebView webView, @NonNull IFSButton acceptButton) {
        this.rootView = rootView;
        this.webView = webView;
        this.acceptButton = acceptButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileSwitchingDisclosureLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but is never attached by the inflater; the root is
        // added by hand only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.profile_switching_disclosure_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a LinearLayout, and the two ids must name a WebView and an IFSButton.
        return new ProfileSwitchingDisclosureLayoutBinding((LinearLayout) root, root.findViewById(R.id.web_view), root.findViewById(R.id.accept_button));
    }
}
