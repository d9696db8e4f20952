package com.banking.bankinglibrary.utils;

import android.view.View;

/** Small view animations. */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    /** Makes the view visible and fades it in from transparent over durationMs, after delayMs. */
    public static void fadeIn(View view, int durationMs, int delayMs) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs).setStartDelay(delayMs).start();
    }
}
