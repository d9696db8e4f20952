package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.banking.nydig.R;

import widget.LoadingView;

/**
 * View binding of res/layout/layout_crypto_loading.xml, written by hand as the binding generator
 * would write it, with only the members the app uses.
 */
public final class LayoutCryptoLoadingBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LoadingView loadingView;

    private LayoutCryptoLoadingBinding(@NonNull FrameLayout rootView, @NonNull LoadingView loadingView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCryptoLoadingBinding bind(@NonNull View root) {
        return new LayoutCryptoLoadingBinding((FrameLayout) root, root.findViewById(R.id.loading_view));
    }
}
