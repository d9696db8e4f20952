/*
 * Inflates the pre-login layout and keeps only its FrameLayout root, optionally adding it to a
 * parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View binding of res/layout/pre_login_layout.xml, written by hand as the binding generator would
 * write it, with only the members the app uses.
 */
public final class PreLoginLayoutBinding {
    @NonNull
    private final FrameLayout rootView;

    private PreLoginLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreLoginLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent is passed with attach set to false, so the root's XML layout params are built
        // for that parent; the root is then attached by hand only when asked, and attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(com.banking.bankinglibrary.R.layout.pre_login_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PreLoginLayoutBinding((FrameLayout) root);
    }
}
