/*
 * Inflates the check deposit layout and exposes its root and the view with id content_view,
 * attaching the root to a parent only on request.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/rdc_check_deposit.xml, written by hand as the binding generator would
 * write it, with only the members the app uses.
 */
public final class RDCCheckDepositBinding {
    /**
     * Typed as plain View, so the layout's root element can be any view type.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View contentView;

    private RDCCheckDepositBinding(@NonNull View rootView, @NonNull View contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RDCCheckDepositBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.rdc_check_deposit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // contentView is kept as a plain View; no cast is made here, so any view type under that
        // id fits.
        return new RDCCheckDepositBinding(root, root.findViewById(R.id.content_view));
    }
}
