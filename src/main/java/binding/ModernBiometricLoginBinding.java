/*
 * Inflates res/layout/modern_biometric_login.xml and exposes its root with the unlock layout, icon
 * and text views, each found by id once at inflate time.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/modern_biometric_login.xml, the modern-UI variant, written by hand
 * as the binding generator would write it, with only the members the app uses.
 */
public final class ModernBiometricLoginBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout unlockLayout;

    @NonNull
    public final ImageView unlockIcon;

    @NonNull
    public final TextView unlockText;

    private ModernBiometricLoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout unlockLayout,
            @NonNull ImageView unlockIcon, @NonNull TextView unlockText) {
        this.rootView = rootView;
        this.unlockLayout = unlockLayout;
        this.unlockIcon = unlockIcon;
        this.unlockText = unlockText;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModernBiometricLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, but given the parent, so the root gets layout params of the
        // parent's kind; the addView below attaches it when asked.
        View root = inflater.inflate(R.layout.modern_biometric_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // This cast needs the layout's root to be a FrameLayout, and the unlock ids must exist in
        // the layout, or the fields are null.
        return new ModernBiometricLoginBinding((FrameLayout) root, root.findViewById(R.id.unlock_layout),
                root.findViewById(R.id.unlock_icon), root.findViewById(R.id.unlock_text));
    }
}
