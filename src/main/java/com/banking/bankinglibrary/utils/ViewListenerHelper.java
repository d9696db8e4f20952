package com.banking.bankinglibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's layout for the soft keyboard coming up or going down.
 */
public final class ViewListenerHelper {

    /** The keyboard counts as shown when it covers more than this share of the screen. */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    public interface StepUpListener {
        void onShown(int keypadHeight);

        void onHidden();
    }

    private final View view;

    public ViewListenerHelper(View view) {
        this.view = view;
    }

    /**
     * The listener hears each change once: onShown with the keyboard's height in pixels, then
     * onHidden when it is gone.
     */
    public void setStepUpListener(final StepUpListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int screenHeight = view.getRootView().getHeight();
                int keypadHeight = screenHeight - visible.bottom;
                if (keypadHeight > screenHeight * KEYBOARD_MIN_SHARE) {
                    if (!shown) {
                        shown = true;
                        listener.onShown(keypadHeight);
                    }
                } else if (shown) {
                    shown = false;
                    listener.onHidden();
                }
            }
        });
    }
}
